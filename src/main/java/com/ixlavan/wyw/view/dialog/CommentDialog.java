/*
 * Shows a full-width dialog at the bottom of the screen for posting a comment on an article,
 * either at top level or as a reply. It uses the same layout and view ids as the article-posting
 * dialog. The field is mirrored into a trimmed content field, and the publish button checks
 * connectivity before publish() calls ApiService.addComment with the article id, the text and
 * parentId. The instance is reused, so callers can change the article, parent and reply name
 * through the setters between shows; setPublishLabels reads replyToUser on each show to build the
 * hint. Success clears the form, closes the dialog and notifies the CommentListener. Every
 * dismissal clears the form, hides the keyboard and disposes any pending request.
 */
package com.ixlavan.wyw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.net.netbean.CommonResp;
import com.ixlavan.wyw.utils.NetworkUtil;
import com.ixlavan.wyw.utils.RxSchedulers;

public class CommentDialog implements View.OnClickListener, DialogInterface.OnDismissListener  {

    /**
     * Parent comment for a reply. When it is null or empty, it is sent as "" in publish().
     */
    private String parentId;
    /**
     * Name placed into the hint on show. The setter ignores empty values, so a name stays until a
     * different non-empty name replaces it.
     */
    private String replyToUser;
    /**
     * Set at construction; setArticleId can change it between shows.
     */
    private int articleId;
    private Context context;
    private Dialog dialog;
    private Button cancelButton;
    private Button publishButton;
    private TextView publishingText;
    private EditText editText;
    private Disposable disposable;
    /**
     * Starts empty, so publish() does nothing until there is text that is not whitespace.
     */
    private String content = "";
    private CommentListener listener;

    public interface CommentListener {
        void onCommented();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps content trimmed and in step with the field: "  ok  " is sent as "ok".
            content = s.toString().trim();
        }
    };

    public CommentDialog(Context context, int articleId) {
        this.context = context;
        this.articleId = articleId;
        dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is shared with the article-posting dialog, so the view ids in initViews match
        // it.
        dialog.setContentView(R.layout.poem_article_add_dialog_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Sends the back key, the cancel button and dismiss() all through the onDismiss cleanup.
        dialog.setOnDismissListener(this);
        initViews();
    }

    private void setupWindowLayout() {
        Window window = dialog.getWindow();
        // Clears the decor padding so the window spans the full width at the bottom; show() runs
        // this on each display.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void requestInputFocus() {
        if (editText != null) {
            // The 200 ms delay lets the window show before the field takes focus and the keyboard
            // is requested.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.showSoftInput(editText, 0);
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_article_add_btn: {
                // When offline, a toast appears and no request starts.
                if(NetworkUtil.isNetworkAvailable(context)){
                    publish();
                } else {
                    Toast.makeText(context, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.dialog_article_cancel_btn: {
                dismiss();
            }
            break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the field resets content to "" through the watcher.
        resetViews();
        toggleKeyboard(false);
        // Disposing a pending request keeps its callbacks from running against a closed dialog.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 发表内容
     */
    private void publish() {
        if (content == null || TextUtils.isEmpty(content)) return;
        toggleKeyboard(false);
        publishingText.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the buttons' space, so the dialog does not change size while the
        // publishing label shows.
        cancelButton.setVisibility(View.INVISIBLE);
        publishButton.setVisibility(View.INVISIBLE);
        // Normalizes the parent so the request never carries null: after setParentId(null), "" is
        // sent. The field itself is overwritten, so later calls see "" as well.
        if (TextUtils.isEmpty(parentId)) {
            parentId = "";
        }
        // Stored so that onDismiss can cancel the request.
        disposable = ApiClient.getInstance(context)
                .create(ApiService.class)
                .addComment(articleId, content, parentId)
                .compose(RxSchedulers.<CommonResp>ioToMain())
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp resp) throws Exception {
                        // Only status 200 is success. The listener fires after dismiss(), once the
                        // form has been cleared.
                        if (resp.getStatus() == 200) {
                            Toast.makeText(context, R.string.comment_success, Toast.LENGTH_SHORT).show();
                            resetViews();
                            dismiss();
                            if (listener != null) {
                                listener.onCommented();
                            }
                        } else {
                            // The server's message is preferred; when it is empty, the generic
                            // comment-failure string is shown.
                            if (!TextUtils.isEmpty(resp.getMessage())) {
                                Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.comment_fail, Toast.LENGTH_SHORT).show();
                            }
                            publishingText.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.VISIBLE);
                            publishButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error is reported as a network problem, and the buttons come back
                        // for a retry.
                        Toast.makeText(context, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                        publishingText.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                        publishButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initViews() {
        cancelButton = dialog.findViewById(R.id.dialog_article_cancel_btn);
        publishButton = dialog.findViewById(R.id.dialog_article_add_btn);
        cancelButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        publishingText = dialog.findViewById(R.id.dialog_article_publish_text);
        editText = dialog.findViewById(R.id.dialog_article_edit_text);
        editText.addTextChangedListener(textWatcher);
    }

    private void setPublishLabels() {
        publishButton.setText(R.string.detail_article_publish);
        // 输入框
        if (!TextUtils.isEmpty(replyToUser)) {
            // Fills the string resource's placeholder with replyToUser.
            String hint = String.format(context.getString(R.string.wyw_article_reply_ref), replyToUser);
            editText.setHint(hint);
        }
    }

    private void resetViews() {
        publishingText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        publishButton.setVisibility(View.VISIBLE);
        editText.setText("");
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Does nothing while the dialog is already visible, so labels and layout are applied only
        // when it opens.
        if (dialog != null && !dialog.isShowing()) {
            setupWindowLayout();
            setPublishLabels();
            dialog.show();
            requestInputFocus();
        }
    }

    public void dismiss() {
        // The guard makes repeated calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setReplyToUser(String replyToUser) {
        // Null or empty names are ignored, so this setter cannot clear an earlier name.
        if (!TextUtils.isEmpty(replyToUser)) {
            this.replyToUser = replyToUser;
        }
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setParentId(String parentId) {
        // Null is allowed here; publish() turns it into "".
        this.parentId = parentId;
    }

    private void toggleKeyboard(boolean show) {
        // Every call in this class passes false, which hides the keyboard using the field's window
        // token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setCommentListener(CommentListener listener) {
        // Optional; when it is null, a successful comment just closes the dialog.
        this.listener = listener;
    }
}
