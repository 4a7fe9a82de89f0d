/*
 * Shows a full-width dialog at the bottom of the screen where the user types text and posts it,
 * through ApiService.addArticle, for the item id given at construction. A TextWatcher keeps a
 * trimmed copy of the field in content. The publish button checks connectivity and then calls
 * publish(). While a request runs, a publishing label replaces both buttons. Success resets the
 * form, dismisses the dialog and notifies the PublishListener; failure brings the buttons back.
 * Every dismissal runs onDismiss, which clears the form, hides the keyboard and disposes any
 * pending request.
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

public class ArticleAddDialog implements View.OnClickListener, DialogInterface.OnDismissListener  {

    /**
     * Item the text is posted for; set only in the constructor, since no setter exists.
     */
    private int itemId;
    private Context context;
    private Dialog dialog;
    private Button cancelButton;
    private Button publishButton;
    private TextView publishingText;
    private EditText editText;
    /**
     * Handle to the in-flight request, kept so that onDismiss can dispose it once the dialog
     * closes.
     */
    private Disposable disposable;
    /**
     * Starts empty, so publish() does nothing until the user types something that is not
     * whitespace.
     */
    private String content = "";
    private PublishListener publishListener;

    public interface PublishListener {
        void onPublished();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, so content always matches the field: "  hi  " becomes "hi", and
            // whitespace-only text becomes "".
            content = s.toString().trim();
        }
    };

    public ArticleAddDialog(Context context, int itemId) {
        this.context = context;
        this.itemId = itemId;
        dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.poem_article_add_dialog_layout);
        dialog.setCancelable(true);
        // Back can close the dialog but a touch outside cannot, so a stray tap outside keeps the
        // typed text.
        dialog.setCanceledOnTouchOutside(false);
        // Registering this class means the back key, the cancel button and dismiss() all go
        // through onDismiss cleanup.
        dialog.setOnDismissListener(this);
        // Has to follow setContentView, because initViews looks its views up in the dialog's
        // content.
        initViews();
    }

    private void setupWindowLayout() {
        Window window = dialog.getWindow();
        // Clears the decor padding so the MATCH_PARENT width reaches both screen edges; show()
        // applies this before each display.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void requestInputFocus() {
        if (editText != null) {
            // The 200 ms delay lets the dialog window appear before focus is requested and the
            // soft keyboard is shown for the field.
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
                // When offline, only a toast appears and nothing is sent.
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
        // Clearing the text makes the watcher reset content to "", so the next show starts empty.
        resetViews();
        toggleKeyboard(false);
        // Disposing stops a request that is still running, so neither consumer below touches the
        // views after the dialog closes.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 发表内容
     */
    private void publish() {
        // content is never null in this class; the isEmpty check is what rejects empty and
        // whitespace-only input.
        if (content == null || TextUtils.isEmpty(content)) return;
        toggleKeyboard(false);
        publishingText.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the buttons' space, so the dialog height stays the same
        // while the request runs.
        cancelButton.setVisibility(View.INVISIBLE);
        publishButton.setVisibility(View.INVISIBLE);
        // The result is stored in disposable before any callback can run, so onDismiss is able to
        // cancel it.
        disposable = ApiClient.getInstance(context)
                .create(ApiService.class)
                .addArticle(itemId, content)
                .compose(RxSchedulers.<CommonResp>ioToMain())
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp resp) throws Exception {
                        // Only status 200 counts as success; every other status goes to the
                        // failure branch.
                        if (resp.getStatus() == 200) {
                            Toast.makeText(context, R.string.detail_article_publish_success, Toast.LENGTH_SHORT).show();
                            resetViews();
                            // The listener is called after dismiss(), so it sees the dialog
                            // already closed and the form already cleared.
                            dismiss();
                            if (publishListener != null) {
                                publishListener.onPublished();
                            }
                        } else {
                            // The server's message is shown when it has one; otherwise the generic
                            // failure text is shown.
                            if (!TextUtils.isEmpty(resp.getMessage())) {
                                Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.detail_article_publish_fail, Toast.LENGTH_SHORT).show();
                            }
                            publishingText.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.VISIBLE);
                            publishButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any thrown error is shown with the network-disabled message, and the
                        // form is restored so the user can retry.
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
        // Runs on every show(), so the label and hint are set again before the dialog appears.
        publishButton.setText(R.string.detail_article_publish);
        // 输入框
        editText.setHint(R.string.add_my_wyw_article_comment);
    }

    private void resetViews() {
        publishingText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        publishButton.setVisibility(View.VISIBLE);
        // Also empties content, through the watcher.
        editText.setText("");
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Calling show() while the dialog is visible does nothing. The steps run in order: layout,
        // labels, display, then the delayed focus.
        if (dialog != null && !dialog.isShowing()) {
            setupWindowLayout();
            setPublishLabels();
            dialog.show();
            requestInputFocus();
        }
    }

    public void dismiss() {
        // The guard makes repeated dismiss() calls harmless, so onDismiss runs once for each
        // display.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void toggleKeyboard(boolean show) {
        // Every call in this class passes false, which hides the keyboard using the edit field's
        // window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setPublishListener(PublishListener publishListener) {
        // Optional; when it is null, a successful publish just closes the dialog.
        this.publishListener = publishListener;
    }
}
