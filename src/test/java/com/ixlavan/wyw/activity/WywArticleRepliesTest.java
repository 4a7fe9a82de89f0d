package com.ixlavan.wyw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The replies under article 101 and the comments on them, opened as the article page opens them. */
@RunWith(RobolectricTestRunner.class)
public class WywArticleRepliesTest extends StandInScreenTest {
    /**
     * The base class clears the current user around each test, so every test that needs a login
     * calls login with this number again.
     */
    private static final String PHONE = "13900001111";

    @Test
    public void repliesComeTenAPageWithNicknameTextCommentCountAndTime() throws Exception {
        RecyclerView list = openRepliesWithElevenReplies();
        // Position 10 is the single reply on the second page and the oldest; row scrolls to it
        // first, because only then does it have a view holder.
        View oldest = row(list, 10);
        assertEquals("读书人", text(oldest, R.id.user_nickname));
        assertEquals("“学而时习之”的“习”，原意是鸟反复练习飞翔。", text(oldest, R.id.text_content));
        assertEquals("2回复", text(oldest, R.id.text_reply_count));
        assertEquals(BitmapUtils.formatTime(1700000000000L, app), text(oldest, R.id.text_time));
        // Row 0 has no number in front of the label, unlike the oldest row's two.
        assertEquals("回复", text(row(list, 0), R.id.text_reply_count));
    }

    @Test
    public void aPublishedReplyIsListedFirstAndTheLaterPagesLoadAgain() throws Exception {
        RecyclerView list = openRepliesWithElevenReplies();
        ((View) list.getParent().getParent()).findViewById(R.id.btn_article_reply_write).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View publish = dialog.findViewById(R.id.dialog_article_add_btn);
        publish.performClick();
        // Empty text sends nothing: the buttons would hide while a request runs.
        assertEquals(View.VISIBLE, publish.getVisibility());
        assertTrue(dialog.isShowing());
        // This waits 300 ms for the keyboard, then cancels; the next click opens the dialog that
        // publish takes as the latest.
        cancelClosesTheKeyboard(dialog);

        ((View) list.getParent().getParent()).findViewById(R.id.btn_article_reply_write).performClick();
        publish("新的回复");
        // Publishing reloads from the first page: ten rows with the new reply on top, and the
        // later page is gone until the footer asks for it again.
        waitFor(() -> rows(list) == 10 && "新的回复".equals(text(row(list, 0), R.id.text_content)));
        scrollToEnd(list);
        // The eleven earlier replies plus the new one make twelve once the second page is back.
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void loggedOutTheWriteButtonOpensLogin() {
        // No login here, and the base class has cleared any earlier user.
        Activity activity = openReplies();
        activity.findViewById(R.id.btn_article_reply_write).performClick();
        assertEquals(PhoneAuthCodeLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyOpensItsCommentsWhichCanBeAnsweredOneByOneOrAtTheTopLevel() throws Exception {
        login(PHONE);
        Activity replies = openReplies();
        RecyclerView list = replies.findViewById(R.id.articleReplyRecyclerView);
        // Without the nine added replies, article 101 has two; row 1 is the one opened below.
        waitFor(() -> rows(list) == 2);
        row(list, 1).performClick();
        Intent intent = shadowOf(replies).getNextStartedActivity();
        // The comment screen is built from the intent the reply screen tried to start, with the
        // same extras.
        Activity activity = Robolectric.buildActivity(WywArticleCommentActivity.class, intent).setup().get();
        assertEquals("2条回复", ((TextView) activity.findViewById(R.id.btn_back)).getText().toString());
        RecyclerView comments = activity.findViewById(R.id.articleCommentRecyclerView);
        waitFor(() -> rows(comments) == 2);
        TextView answer = row(comments, 0).findViewById(R.id.text_content);
        assertEquals("回复温故：共勉。", answer.getText().toString());
        // The span at character 0 greys the reference prefix; ending at 5 it covers exactly the
        // first five characters, the prefix, and not the answer's own words.
        ForegroundColorSpan reference = ((Spanned) answer.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(ContextCompat.getColor(app, R.color.text_gray_999999), reference.getForegroundColor());
        assertEquals(5, ((Spanned) answer.getText()).getSpanEnd(reference));

        row(comments, 1).performClick();
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_article_edit_text);
        field.setText("半句");
        cancelClosesTheKeyboard(ShadowDialog.getLatestDialog());
        row(comments, 1).performClick();
        // field came from the dialog before it was cancelled, so its empty text after the second
        // click shows that the half-typed text does not survive reopening.
        assertEquals("", field.getText().toString());
        publish("谢谢");
        // Answering comment 1 puts the new answer on top with the same kind of reference prefix
        // that row 0 shows.
        waitFor(() -> rows(comments) == 3 && "回复温故：谢谢".equals(text(row(comments, 0), R.id.text_content)));
        activity.findViewById(R.id.btn_article_comment_write).performClick();
        // A top-level comment has no reference prefix.
        publish("顶层评论");
        waitFor(() -> rows(comments) == 4 && "顶层评论".equals(text(row(comments, 0), R.id.text_content)));
    }

    /** Logged in, with nine more replies under article 101 (eleven in all), shows the two pages. */
    private RecyclerView openRepliesWithElevenReplies() throws Exception {
        login(PHONE);
        // Nine plus the two already there make eleven.
        for (int i = 1; i <= 9; i++) {
            api().addArticle(101, "第" + i + "条").blockingFirst();
        }
        RecyclerView list = openReplies().findViewById(R.id.articleReplyRecyclerView);
        waitFor(() -> rows(list) == 10);
        // Showing the footer is what asks for the second page.
        scrollToEnd(list);
        waitFor(() -> rows(list) == 11);
        return list;
    }

    private Activity openReplies() {
        Intent intent = new Intent(app, WywArticleReplyActivity.class).putExtra("article_id", 101);
        return Robolectric.buildActivity(WywArticleReplyActivity.class, intent).setup().get();
    }

    private static void publish(String content) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The caller must have clicked something that opens a dialog; otherwise the latest dialog
        // is an old, closed one and this fails.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_article_edit_text)).setText(content);
        dialog.findViewById(R.id.dialog_article_add_btn).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
