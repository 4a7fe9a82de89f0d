package com.ixlavan.wyw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixlavan.wyw.R;
import com.ixlavan.wyw.cache.articles.ArticleCache;
import com.ixlavan.wyw.net.netbean.WywTagBean;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.room.ViewMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WywTagScreensTest extends StandInScreenTest {

    @Test
    public void allTagsArePagedInThreeColumnsAndATagOpensItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(WywTagAllActivity.class, new Intent(app, WywTagAllActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.tagRecyclerView);
        // Twenty-four tags fill the first page, eight rows of three.
        waitFor(() -> rows(list) == 24);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        scrollToEnd(list);
        // The twenty-fifth tag is alone on the second page.
        waitFor(() -> rows(list) == 25);

        row(list, 24).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WywTagDetailActivity.class.getName(), next.getComponent().getClassName());
        // The last tag in the list has id 25.
        assertEquals(25, next.getIntExtra("param_tag_id", 0));
    }

    @Test
    public void allTagsShowTheFailViewWhenTheFirstPageCannotBeHad() throws Exception {
        // Stopped before the screen starts, so its very first request fails.
        server.stop();
        Activity activity = Robolectric.buildActivity(WywTagAllActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.fail_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        // Started again so the server is running for the teardown that stops it.
        server.start();
    }

    @Test
    public void aRecommendedGroupShowsTheTagsHandedInThenTheServersList() throws Exception {
        Activity activity = Robolectric.buildActivity(WywTagRecommendActivity.class, groupIntent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.tagRecyclerView);
        assertEquals("先秦诸子", ((TextView) activity.findViewById(R.id.btn_back)).getText().toString());
        // Three rows although only one tag was handed in: the server's list for the group replaces
        // the handed-in one.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        View tag = row(list, 2);
        assertEquals("庄子", ((TextView) tag.findViewById(R.id.text_name)).getText().toString());
        tag.performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("param_tag_id", 0));
    }

    /** As the main screen's group header starts it; here with only the group's first tag handed in. */
    private Intent groupIntent() {
        ArrayList<WywTagBean> handedIn = new ArrayList<>();
        // Gson fills in just the id and the name, which is all the screen shows before the server
        // replies.
        handedIn.add(new Gson().fromJson("{\"tagId\":1,\"name\":\"论语\"}", WywTagBean.class));
        return new Intent(app, WywTagRecommendActivity.class)
                .putExtra("param_name", "先秦诸子").putParcelableArrayListExtra("param_tags", handedIn);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTagsPageShowsItsHeaderAndItsArticlesTenAtATime() throws Exception {
        Activity activity = openTag(1);
        TextView intro = activity.findViewById(R.id.tagDescText);
        waitFor(() -> "论语".contentEquals(((TextView) activity.findViewById(R.id.tagNameText)).getText()));
        assertEquals("[先秦] 孔子", ((TextView) activity.findViewById(R.id.tagAuthorText)).getText().toString());
        // One more idle lets the description's shortening, posted after layout, finish.
        idle();
        Spanned shown = (Spanned) intro.getText();
        ClickableSpan[] readMore = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // The clickable span runs to the end of the shown text, and what it covers is exactly the
        // read-more string.
        assertEquals(activity.getString(R.string.read_detail), shown.subSequence(shown.getSpanStart(readMore[0]), shown.length()).toString());
        // Calling onClick directly opens the full description in a popup, whose first child holds
        // the text.
        readMore[0].onClick(intro);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((TextView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString().startsWith("《论语》"));

        RecyclerView list = activity.findViewById(R.id.tagRecyclerView);
        waitFor(() -> rows(list) == 10);
        TextView withAudio = row(list, 0).findViewById(R.id.name_text);
        // Index 2 is the right-hand drawable; row 0's article has audio and shows the icon, row
        // 1's does not.
        assertNotNull(withAudio.getCompoundDrawables()[2]);
        View plain = row(list, 1);
        assertNull(((TextView) plain.findViewById(R.id.name_text)).getCompoundDrawables()[2]);
        assertEquals("[先秦] 孔子", ((TextView) plain.findViewById(R.id.authorText)).getText().toString());
        scrollToEnd(list);
        // Tag 1 has twelve articles, ten on the first page and two on the second.
        waitFor(() -> rows(list) == 12);

        row(list, 11).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WywDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("param_tag_id", 0));
        assertEquals("论语", next.getStringExtra("param_tag_name"));
        // Row 11 is the last article, 112.
        assertEquals(112, next.getIntExtra("param_article_id", 0));
    }

    @Test
    public void resumeReadingLoadsThePagesUpToTheLastReadArticleAndMarksIt() throws Exception {
        // Saved as the article page saves it when article 112, the last (page 2 of tag 1), is opened.
        Thread save = new Thread(() -> DatabaseManager.getInstance(app).getViewMarkDao().insert(new ViewMark(1, 112)));
        save.start();
        save.join();
        Activity activity = openTag(1);
        RecyclerView list = activity.findViewById(R.id.tagRecyclerView);
        View history = activity.findViewById(R.id.btn_read_history);
        // The button appears only once the stored mark has been read.
        waitFor(() -> rows(list) == 10 && history.getVisibility() == View.VISIBLE);

        history.performClick();
        // The button loads the pages up to the page holding article 112, here both of them.
        waitFor(() -> rows(list) == 12);
        idle();
        // The list has scrolled so that the marked row, position 11, is on screen.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= 11);
        View marked = list.findViewHolderForAdapterPosition(11).itemView;
        assertEquals(View.VISIBLE, marked.findViewById(R.id.mark_img).getVisibility());
        // getCurrent gives the drawable for the row's present state, which is the selected colour
        // for the marked row.
        assertEquals(ContextCompat.getColor(app, R.color.item_selected), ((ColorDrawable) marked.getBackground().getCurrent()).getColor());
        // The article page's playlist gets every page the list shows.
        assertEquals(12, ArticleCache.getArticlesByTagId(1).size());
    }

    private Activity openTag(int tagId) {
        Intent intent = new Intent(app, WywTagDetailActivity.class).putExtra("param_tag_id", tagId);
        return Robolectric.buildActivity(WywTagDetailActivity.class, intent).setup().get();
    }
}
