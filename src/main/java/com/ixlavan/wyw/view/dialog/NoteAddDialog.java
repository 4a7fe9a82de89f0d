/*
 * Shows a bottom dialog for writing a note on a quoted passage. setQuote stores the article and
 * comment ids, the quote's start and end, and its text, and shows the quote in the dialog. Until
 * setQuote is called these fields keep their defaults of 0 and null. publish() rejects empty
 * input, hides both buttons and sends the note through ApiService.addNote with a fixed status of
 * 0. The response consumer always brings the buttons back; on success it sets the view model's
 * marked value to true and closes the dialog. onDismiss restores the buttons and hides the
 * keyboard but leaves the typed text in the field.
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

import io.reactivex.functions.Consumer;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.net.netbean.CommonResp;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.utils.ToastUtils;

public class NoteAddDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context context;
    private Dialog dialog;
    private Button cancelButton;
    private Button publishButton;
    private EditText editText;
    private TextView originalText;
    private TextView publicButton;
    /**
     * Trimmed copy of the field, used only by the empty check in publish(); the request reads the
     * field text directly.
     */
    private String noteContent = "";
    private int articleId;
    private int commentId;
    /**
     * Together with quoteEnd, sent to addNote exactly as setQuote received it, with no range check
     * here.
     */
    private int quoteStart;
    private int quoteEnd;
    private String quoteText;
    /**
     * Dereferenced on a successful publish, so setViewModel must be called before then.
     */
    private WywArticleDetailViewModel viewModel;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // "   " becomes "", which publish() rejects.
            noteContent = s.toString().trim();
        }
    };

    public NoteAddDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wyw_note_add_dialog_layout);
        dialog.setCancelable(true);
        // Back closes the dialog but a touch outside does not, so stray taps keep the draft.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
        // Has to follow setContentView, because the lookups search the dialog's content.
        initViews();
    }

    private void initViews() {
        cancelButton = dialog.findViewById(R.id.dialog_article_cancel_btn);
        publishButton = dialog.findViewById(R.id.dialog_article_add_btn);
        cancelButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        editText = dialog.findViewById(R.id.dialog_article_edit_text);
        editText.addTextChangedListener(textWatcher);
        originalText = dialog.findViewById(R.id.yuanwen_text);
        publicButton = dialog.findViewById(R.id.btn_public);
        publicButton.setOnClickListener(this);
    }

    private void showButtons() {
        // Restores the state that publish() hides; called after each response and on dismissal.
        cancelButton.setVisibility(View.VISIBLE);
        publishButton.setVisibility(View.VISIBLE);
    }

    private void setupWindowLayout() {
        Window window = dialog.getWindow();
        // Clears the decor padding so the window is full width and sits at the bottom; show()
        // applies it on each display.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void requestInputFocus() {
        if (editText != null) {
            // The 200 ms delay lets the window appear before the field is focused and the keyboard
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
                // No connectivity check is made first; transport errors reach the error consumer
                // in publish().
                publish();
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
        showButtons();
        // The field is not cleared here, so a closed dialog keeps its draft for the next show.
        toggleKeyboard(false);
    }

    /**
     * 添加笔记
     */
    private void publish() {
        if (TextUtils.isEmpty(noteContent)) {
            // Empty or whitespace-only notes stop here with a toast, and no request is made.
            ToastUtils.showToast(context, R.string.content_empty);
            return;
        }
        toggleKeyboard(false);
        cancelButton.setVisibility(View.INVISIBLE);
        // No progress label is used; the hidden buttons are the only sign that a request is
        // running.
        publishButton.setVisibility(View.INVISIBLE);

        // Sent as addNote's last argument without change.
        int status = 0;
        ApiClient.getInstance(context)
            .create(ApiService.class)
            .addNote(articleId, commentId, quoteStart, quoteEnd, quoteText, editText.getText().toString(), status)
            .compose(RxSchedulers.<CommonResp>ioToMain())
            .subscribe(new Consumer<CommonResp>() {
                @Override
                public void accept(CommonResp resp) throws Exception {
                    // Runs before the status check, so the buttons come back on both success and
                    // failure.
                    showButtons();
                    if (resp.getStatus() == 200) {
                        ToastUtils.showToast(context, "添加成功");
                        // Status 200 only: marks the view model, then closes the dialog.
                        viewModel.getMarked().setValue(true);
                        dismiss();
                    } else {
                        // A failure with an empty message shows nothing, and the dialog stays open
                        // with the draft.
                        if (!TextUtils.isEmpty(resp.getMessage())) {
                            ToastUtils.showToast(context, resp.getMessage());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    showButtons();
                    // Any error shows the network-disabled toast.
                    ToastUtils.showToast(context, R.string.network_disabled);
                }
            });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Does nothing while the dialog is visible. Unlike the other dialogs, no labels are set
        // here.
        if (dialog != null && !dialog.isShowing()) {
            setupWindowLayout();
            dialog.show();
            requestInputFocus();
        }
    }

    public void setQuote(int articleId, int commentId, int quoteStart, int quoteEnd, String quoteText) {
        this.articleId = articleId;
        this.commentId = commentId;
        this.quoteStart = quoteStart;
        this.quoteEnd = quoteEnd;
        this.quoteText= quoteText;
        // Puts quoteText into the resource's placeholder and shows the result above the field.
        String text = String.format(context.getString(R.string.yuanwen_quote_text), quoteText);
        originalText.setText(text);
    }

    public void setViewModel(WywArticleDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void dismiss() {
        // The guard makes calls on a closed dialog harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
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
}
