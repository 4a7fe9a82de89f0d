/*
 * Shows a bottom-sheet dialog that lists the notes on one quoted passage of an article, with the
 * passage shown above the list and buttons to add a note or to close. Callers fill it through
 * setNotes, setQuoteInfo and setViewModel before show. The add button only passes the stored quote
 * fields and view model on to NoteAddDialog. The noteList field is shared by the adapter and the
 * delete path: a delete asks for confirmation, then calls the server. On status 200 it removes the
 * note locally and sets the view model's marked value to true.
 */
package com.ixlavan.wyw.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.PhoneAuthCodeLoginActivity;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.net.netbean.CommonResp;
import com.ixlavan.wyw.net.netbean.WywArticleNoteBean;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.view.ConfirmDialog;
import com.ixlavan.wyw.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class PoemNoteDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;

    private TextView addNoteButton;
    private TextView closeButton;
    private RecyclerView noteRecycler;
    private NoteAdapter noteAdapter;

    private ExpandableTextView originalText;

    /**
     * Owned by the dialog: setNotes copies entries into it instead of keeping the caller's list,
     * so the caller's later edits don't reach the adapter.
     */
    private List<WywArticleNoteBean> noteList = new ArrayList<>();
    private WywArticleDetailViewModel articleViewModel;

    /**
     * These quote fields are only stored here and handed unchanged to NoteAddDialog; if
     * setQuoteInfo is never called they stay 0 and null.
     */
    private int articleId;
    private int commentId;
    private int startOffset;
    private int endOffset;
    private String quoteText;

    public PoemNoteDialog(Context context) {
        this.context = context;

        // The dialog can be closed by the back key or by a touch outside it, as well as by the
        // close button.
        dialog = new Dialog(context, R.style.Dialog_Top);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wyw_note_list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        originalText = dialog.findViewById(R.id.yuanwen_text);

        noteRecycler = dialog.findViewById(R.id.note_recyclerview);
        noteRecycler.setLayoutManager(new LinearLayoutManager(context));
        noteAdapter = new NoteAdapter();
        noteRecycler.setAdapter(noteAdapter);

        addNoteButton = dialog.findViewById(R.id.btn_add_poem_note);
        addNoteButton.setOnClickListener(this);

        closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * Runs on every show. The context must be an Activity, because the screen height is read
     * through a cast.
     */
    private void updateWindowLayout() {
        Window dialogWindow = dialog.getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Bottom sheet taking 40% of the screen height
        lp.height = (int)(BitmapUtils.getScreenHeight((Activity)context) * 0.4f);
        // For example, a 2000-pixel-tall screen gives an 800-pixel sheet pinned to the bottom
        // edge.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Removes only the first note whose id matches, then redraws the whole list; an id that isn't
     * in the list changes nothing.
     */
    private void removeNote(int noteId) {
        for (int i = 0; i < noteList.size(); i++) {
            if (noteList.get(i).getId() == noteId) {
                noteList.remove(i);
                noteAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the contents rather than appending, so calling it twice shows only the second list.
     */
    public void setNotes(List<WywArticleNoteBean> noteList) {
        this.noteList.clear();
        this.noteList.addAll(noteList);
        noteAdapter.notifyDataSetChanged();
    }

    public void setQuoteInfo(int articleId, int commentId, int startOffset, int endOffset,
                             String quoteText) {
        this.articleId = articleId;
        this.commentId = commentId;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.quoteText = quoteText;

        // The quote is inserted into the yuanwen_quote_text format string; the range and ids are
        // not shown.
        String yuanwen = String.format(context.getString(R.string.yuanwen_quote_text), quoteText);
        originalText.setText(yuanwen);
    }

    public void show() {
        // The guard makes repeated show calls harmless and resizes the window only when it is
        // about to appear.
        if (dialog != null && !dialog.isShowing()) {
            updateWindowLayout();
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setViewModel(WywArticleDetailViewModel articleViewModel) {
        this.articleViewModel = articleViewModel;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            dismiss();
        } else if (v.equals(addNoteButton)) {
            // A user who is not logged in is sent to the login screen, and this dialog stays open
            // with no add dialog created.
            if (!UserManager.getInstance(context).isLogined()) {
                Intent intent = new Intent(context, PhoneAuthCodeLoginActivity.class);
                context.startActivity(intent);
                return;
            }
            // The list dialog closes after the add dialog opens, so only the add dialog stays on
            // screen.
            NoteAddDialog addDialog = new NoteAddDialog(context);
            addDialog.setQuote(articleId, commentId, startOffset, endOffset, quoteText);
            addDialog.setViewModel(articleViewModel);
            addDialog.show();
            dismiss();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A reply with status 200 in the body counts as success; any other status shows the server
     * message only if it is non-empty, and a stream error always shows the network toast.
     * setViewModel must have been called before a delete succeeds, since the success path uses
     * articleViewModel.
     */
    private void deleteNote(int noteId) {
        ApiClient.getInstance(context).create(ApiService.class)
                .deleteNote(noteId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CommonResp>() {
                        @Override
                        public void accept(CommonResp commonResp) throws Exception {
                            if (commonResp.getStatus() == 200) {
                                removeNote(noteId);
                                // Tells the article screen through its view model that the marks
                                // changed after this delete.
                                articleViewModel.getMarked().setValue(true);
                            } else {
                                if (!TextUtils.isEmpty(commonResp.getMessage())) {
                                    ToastUtils.showToast(context, commonResp.getMessage());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showToast(context, R.string.network_disabled);
                        }
                    });
    }

    /**
     * "No" only closes the confirmation, while "Yes" closes it and starts the server delete. The
     * local list does not change until the server reports success.
     */
    private void showDeleteConfirm(int noteId) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(R.string.poem_note_remove_confirm);
        confirmDialog.setNegativeText(R.string.no);
        confirmDialog.setPositiveText(R.string.yes);
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                deleteNote(noteId);
            }
        });
        confirmDialog.show();
    }

    /**
     * Reads the outer noteList directly, so every change to that list must be followed by a notify
     * call.
     */
    private class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> {

        @Override
        public int getItemCount() {
            return noteList.size();
        }

        @NonNull
        @Override
        public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_poem_note_list,
                    parent, false);
            return new NoteViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final NoteViewHolder holder, int position) {
            WywArticleNoteBean note = noteList.get(position);
            holder.seqText.setText("注释：");
            if (!TextUtils.isEmpty(note.getContent())) {
                // Turning CRLF into LF makes each line end in exactly one character, which the
                // start += length + 1 step below depends on.
                String content = note.getContent().replaceAll("\r\n", "\n");
                String[] noteContents = content.split("\n");
                SpannableString spannableString = new SpannableString(content);
                int start = 0;
                // Each line's label up to and including the full-width colon is bold italic
                for (String noteContent : noteContents) {
                    // For example, with the content "词义：释义\n出处：某书", the first colon is at index 2,
                    // so chars 0 to 3 are styled and start moves to 6. The second line then gets
                    // chars 6 to 9. A line without the full-width colon gets no span, and only its
                    // first colon counts.
                    int end = noteContent.indexOf("：");
                    if (end >= 0) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start,
                                start + end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start += noteContent.length() + 1;
                }
                holder.noteText.setText(spannableString);
            } else {
                // Holders are recycled, so the text must be cleared or the previous note's content
                // would show.
                holder.noteText.setText("");
            }

            // The delete button shows only on the logged-in user's own notes; INVISIBLE keeps its
            // space so rows line up.
            if (UserManager.getInstance(context).isLogined()) {
                if (note.getUid() == UserManager.getInstance(context).getCurrentLoginUserInfo().getUid()) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so the right note is
                    // found after earlier removals shift the rows.
                    int pos = holder.getAdapterPosition();
                    showDeleteConfirm(noteList.get(pos).getId());
                }
            });
        }
    }

    private class NoteViewHolder extends RecyclerView.ViewHolder {

        private TextView seqText;
        private TextView noteText;
        private ImageView deleteButton;

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            seqText = itemView.findViewById(R.id.seq_text);
            noteText = itemView.findViewById(R.id.note_text);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }
    }
}
