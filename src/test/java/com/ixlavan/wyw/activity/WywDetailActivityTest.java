package com.ixlavan.wyw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.room.ViewMark;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public class WywDetailActivityTest extends StandInScreenTest {

    @Test
    public void readsAnArticleInEachLayout() throws Exception {
        // 403: plain text, centred, no audio.
        WywDetailActivity a = loaded(4, "韩愈文选", 403, true);
        assertEquals("韩愈文选", text(a, R.id.title_text));
        assertEquals("早春呈水部张十八员外", text(a, R.id.articleNameText));
        assertEquals("[唐] 韩愈", text(a, R.id.articleAuthorText));
        TextView content = a.findViewById(R.id.articleContentText);
        assertTrue(content.getText().toString().startsWith("天街小雨润如酥，\n草色遥看近却无。"));
        // Masking keeps only the horizontal bits, so any vertical gravity in the layout does not
        // affect the comparison.
        assertEquals(Gravity.CENTER_HORIZONTAL, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.GONE, a.findViewById(R.id.play_view_layout).getVisibility());

        // 201: HTML in the text view; 101 has audio and shows the play bar.
        a = loaded(2, "孟子", 201, false);
        assertEquals("鱼我所欲也", text(a, R.id.title_text));
        Spanned html = (Spanned) ((TextView) a.findViewById(R.id.articleContentText)).getText();
        assertTrue(html.toString().startsWith("孟子曰：“鱼，我所欲也；熊掌"));
        // One bold or italic span over character 5 shows that the HTML markup was rendered into
        // styles, not shown as text.
        assertEquals(1, html.getSpans(5, 6, StyleSpan.class).length);
        // Only the audio decides the play bar: 101 is otherwise laid out like 201.
        assertEquals(View.VISIBLE, loaded(1, "论语", 101, false).findViewById(R.id.play_view_layout).getVisibility());

        // 301: HTML with its style in the web view.
        a = loaded(3, "庄子", 301, false);
        assertEquals(View.GONE, a.findViewById(R.id.articleContentText).getVisibility());
        android.webkit.WebView web = a.findViewById(R.id.web_content);
        // The web view gets its content later than the text fields, so it is waited for rather
        // than read at once.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<style>body{font-size:18px"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>北冥有鱼，其名为鲲。"));
    }

    @Test
    public void theTabsShowTheirTextOrTheirEmptyString() throws Exception {
        WywDetailActivity a = loaded(1, "论语", 101, false);
        click(a, R.id.tab_zhushi);
        // A tab's fragment exists only once its tab has been clicked, and it is found by the tag
        // its tab gives it.
        assertTrue(text(a.getSupportFragmentManager().findFragmentByTag("zhushi").getView(), R.id.articleZhushiText).startsWith("时习：按时温习。"));
        click(a, R.id.tab_yiwen);
        assertTrue(text(a.getSupportFragmentManager().findFragmentByTag("yiwen").getView(), R.id.articleYiwenText).startsWith("孔子说"));
        click(a, R.id.tab_shangxi);
        // The appreciation tab's text sits in a view with the same id as the notes tab's.
        assertTrue(text(a.getSupportFragmentManager().findFragmentByTag("shangxi").getView(), R.id.articleZhushiText).startsWith("这一章是《论语》的开篇"));
        click(a, R.id.tab_zuozhe);
        View author = a.getSupportFragmentManager().findFragmentByTag("zuozhe").getView();
        // The author tab fetches from the server, so unlike the other tabs it has to be waited
        // for.
        waitFor(() -> "孔子".equals(text(author, R.id.articleNameText)));
        assertTrue(text(author, R.id.articleZhushiText).startsWith("孔子，名丘"));
        assertEquals(View.GONE, author.findViewById(R.id.loading_view).getVisibility());

        a = loaded(1, "论语", 102, false);
        // All three tabs are clicked first so that each fragment exists; 102 has none of these
        // texts.
        for (int id : new int[]{R.id.tab_zhushi, R.id.tab_yiwen, R.id.tab_shangxi}) click(a, id);
        assertEquals(a.getString(R.string.detail_zhushi_empty), text(a.getSupportFragmentManager().findFragmentByTag("zhushi").getView(), R.id.articleZhushiText));
        assertEquals(a.getString(R.string.detail_yiwen_empty), text(a.getSupportFragmentManager().findFragmentByTag("yiwen").getView(), R.id.articleYiwenText));
        assertEquals(a.getString(R.string.detail_shangxi_empty), text(a.getSupportFragmentManager().findFragmentByTag("shangxi").getView(), R.id.articleZhushiText));
    }

    @Test
    public void theSplitPaneShowsNotesOrTranslationAndCloses() throws Exception {
        WywDetailActivity a = loaded(1, "论语", 101, false);
        View pane = a.findViewById(R.id.zhushi_split_layout);
        assertEquals(View.GONE, pane.getVisibility());
        click(a, R.id.btn_split);
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.poemZhushiView).getVisibility());
        Spanned zhujie = (Spanned) ((TextView) a.findViewById(R.id.articleZhushiText)).getText();
        // The notes in the pane are styled: one bold or italic span within the first three
        // characters.
        assertEquals(1, zhujie.getSpans(0, 3, StyleSpan.class).length);
        // Switching to the translation hides the notes view inside the pane, while the pane itself
        // stays open.
        click(a, R.id.btn_split_yiwen);
        assertEquals(View.GONE, a.findViewById(R.id.poemZhushiView).getVisibility());
        assertTrue(text(a, R.id.articleYiwenText).startsWith("孔子说"));
        click(a, R.id.btn_split_zhushi_close);
        assertEquals(View.GONE, pane.getVisibility());
        click(a, R.id.btn_split); // one tap opens it again after 关闭
        assertEquals(View.VISIBLE, pane.getVisibility());
        // A second tap on the split button closes the pane as well.
        click(a, R.id.btn_split);
        assertEquals(View.GONE, pane.getVisibility());
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void theReadingPositionComesBackAndMarksTheTag() throws Exception {
        ActivityController<WywDetailActivity> first = open(1, "论语", 106, false);
        WywDetailActivity a = first.get();
        waitFor(() -> text(a, R.id.articleNameText).length() > 0);
        View scroll = a.findViewById(R.id.poem_scrollview);
        scroll.scrollTo(0, 40);
        assertEquals(40, scroll.getScrollY());
        // Leaving: the position is written on pause, before the page (and its view model) goes.
        first.pause();
        // position is -1 until a mark for this tag names article 106, so the wait covers both the
        // write and its article.
        waitFor(() -> position(1, 106) == 40);
        first.stop().destroy();

        WywDetailActivity again = loaded(1, "论语", 106, false);
        View scrollAgain = again.findViewById(R.id.poem_scrollview);
        // The reopened page scrolls itself to the saved 40 once its text is laid out.
        waitFor(() -> scrollAgain.getScrollY() == 40);
        // The tag's page now offers to resume reading there.
        android.app.Activity tag = Robolectric.buildActivity(WywTagDetailActivity.class,
                new android.content.Intent(app, WywTagDetailActivity.class).putExtra("param_tag_id", 1)).setup().get();
        waitFor(() -> tag.findViewById(R.id.btn_read_history).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMarkedArticleIsStillMarkedWhenReopened() throws Exception {
        ActivityController<WywDetailActivity> first = open(1, "论语", 101, true);
        WywDetailActivity a = first.get();
        waitFor(() -> text(a, R.id.articleNameText).length() > 0);
        // The button shows as selected at once, while the record is written in the background.
        click(a, R.id.btn_favorite);
        assertTrue(a.findViewById(R.id.btn_favorite).isSelected());
        waitFor(() -> record(101, 1) != null);
        first.pause().stop().destroy();
        // The record keeps the article's and tag's names as well as their ids.
        assertEquals("学而时习之", record(101, 1).getArticleName());
        assertEquals("论语", record(101, 1).getTagName());

        WywDetailActivity again = loaded(1, "论语", 101, true);
        // The favourite state of a reopened page comes from the database, so it arrives after the
        // article.
        waitFor(() -> again.findViewById(R.id.btn_favorite).isSelected());
        assertEquals(again.getString(R.string.detail_favorited), text(again, R.id.btn_favorite));
        click(again, R.id.btn_favorite);
        assertFalse(again.findViewById(R.id.btn_favorite).isSelected());
        // Unmarking deletes the record rather than flagging it.
        waitFor(() -> record(101, 1) == null);
    }

    @Test
    public void aTapBesideTheTextTogglesTheToolsAndTheRepliesOpen() throws Exception {
        WywDetailActivity a = loaded(1, "论语", 101, false);
        View scroll = a.findViewById(R.id.poem_scrollview);
        // A point 10 px in and 5 px down in the scroll view lies beside the text; the first tap
        // hides the tools and the play bar, the second brings them back.
        tapAt(scroll, 10, 5);
        assertEquals(View.GONE, a.findViewById(R.id.tools_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_zi_search).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.play_view_layout).getVisibility());
        tapAt(scroll, 10, 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tools_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.play_view_layout).getVisibility());

        click(a, R.id.btn_reply);
        android.content.Intent reply = shadowOf(a).getNextStartedActivity();
        assertEquals(WywArticleReplyActivity.class.getName(), reply.getComponent().getClassName());
        // The reply screen gets the article's id under a different key than the one this page was
        // started with.
        assertEquals(101, reply.getIntExtra("article_id", 0));
    }

    /**
     * An empty name means the article has not arrived yet; the helpers below all rely on it having
     * arrived.
     */
    static WywDetailActivity loaded(int tagId, String tagName, int articleId, boolean showTag) throws Exception {
        WywDetailActivity a = open(tagId, tagName, articleId, showTag).get();
        waitFor(() -> text(a, R.id.articleNameText).length() > 0);
        return a;
    }

    /** As a tag's page starts it; showTag as the study tab and the player do. */
    static ActivityController<WywDetailActivity> open(int tagId, String tagName, int articleId, boolean showTag) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), WywDetailActivity.class)
                .putExtra("param_tag_id", tagId).putExtra("param_tag_name", tagName).putExtra("param_article_id", articleId);
        // The extra is only put when true, so showTag false starts the page exactly as an intent
        // without it would.
        if (showTag) intent.putExtra("param_show_tag", true);
        return Robolectric.buildActivity(WywDetailActivity.class, intent).setup();
    }

    /**
     * A down and an up 10 ms apart at the same point, with no move between, make a tap rather than
     * a drag.
     */
    static void tapAt(View v, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private int position(int tagId, int articleId) {
        try {
            ViewMark mark = inBackground(() -> DatabaseManager.getInstance(app).getViewMarkDao().getViewMark(tagId));
            // -1 stands for no mark, or a mark for another article of the tag, so a wait on a
            // position cannot pass on a stale mark.
            return mark != null && mark.getArticleId() == articleId ? mark.getPosition() : -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private com.ixlavan.wyw.room.Favorite record(int articleId, int tagId) {
        try {
            return inBackground(() -> DatabaseManager.getInstance(app).getFavoriteDao().getRecord(articleId, tagId));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T> T inBackground(Callable<T> query) throws Exception {
        // get blocks the test until the query has run, and a failed query surfaces as an exception
        // that the callers turn into an AssertionError.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
