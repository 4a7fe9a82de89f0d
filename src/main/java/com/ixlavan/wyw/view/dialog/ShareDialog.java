/*
 * Shows a full-width dialog with four share targets. A tap on any of them is mapped to a
 * ShareHelper.ShareChannel, passed to the ShareListener, and then closes the dialog.
 */
package com.ixlavan.wyw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.utils.ShareHelper;

public class ShareDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private TextView weixinCircleView;
    private TextView weixinView;
    private TextView qzoneView;
    private TextView qqView;

    public interface ShareListener {
        void onPlatformSelected(ShareHelper.ShareChannel channel);
    }
    
    /**
     * Optional; when it is null, a tap only closes the dialog.
     */
    private ShareListener listener;

    public ShareDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        // As wide as the screen, so each of the four labels reads whole.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // These four views are the only ones registered with this click handler.
        weixinCircleView = dialog.findViewById(R.id.relative_weixin_circle);//微信朋友圈
        weixinView = dialog.findViewById(R.id.relative_weixin);//微信好友
        qzoneView = dialog.findViewById(R.id.relative_qzone);//QQ空间
        qqView = dialog.findViewById(R.id.relative_qq);//QQ好友
        weixinCircleView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        qqView.setOnClickListener(this);
    }

    public void dismiss() {
        // Unlike the other dialogs, this has no isShowing guard.
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Starts at WEIXIN_CIRCLE, which stays the choice for a view that matches none of the
        // four.
        ShareHelper.ShareChannel channel = ShareHelper.ShareChannel.WEIXIN_CIRCLE;
        // Compared by view identity against the stored fields rather than by id.
        if (v.equals(weixinCircleView)) {
            channel = ShareHelper.ShareChannel.WEIXIN_CIRCLE;
        } else if (v.equals(weixinView)) {
            channel = ShareHelper.ShareChannel.WEIXIN;
        } else if (v.equals(qzoneView)) {
            channel = ShareHelper.ShareChannel.QZONE;
        } else if (v.equals(qqView)) {
            channel = ShareHelper.ShareChannel.QQ;
        }
        if (listener != null) {
            listener.onPlatformSelected(channel);
        }
        // Runs after the callback whether a listener is set or not, so every tap closes the
        // dialog.
        dismiss();
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }
}
