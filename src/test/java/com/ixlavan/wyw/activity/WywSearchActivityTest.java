/*
 * Checks the search screen: search types a word into the field and fires the keyboard's search
 * action, and the tests then wait on the loading, empty or fail view or on the adapter's count.
 * When there are results, that count includes one footer row after them. The retry test stops the
 * server, watches the request fail, then restarts it on the same port, so that a tap on the fail
 * view reaches it at the address the app was pointed at.
 */
package com.ixlavan.wyw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WywSearchActivityTest extends StandInScreenTest {
    private WywSearchActivity activity;
    private RecyclerView list;

    /**
     * Built fresh per test, after the base class has started the server and pointed the app at it.
     */
    @Before
    public void setUp() {
        // The study tab's search button starts it with no extras.
        activity = Robolectric.buildActivity(WywSearchActivity.class, new Intent(app, WywSearchActivity.class)).setup().get();
        list = activity.findViewById(R.id.search_recyclerview);
    }

    @Test
    public void listsTheArticlesThatContainTheWordAndOpensOne() {
        search("鱼");
        waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals("鱼我所欲也", rowName(0));
        assertEquals("北冥有鱼", rowName(1));
        assertEquals(3, list.getAdapter().getItemCount()); // two articles and the end-of-list footer

        // Row 1, the second result, is the one whose tag and article ids are checked on the
        // started intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WywDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("param_tag_id", 0));
        assertEquals("庄子", started.getStringExtra("param_tag_name"));
        assertEquals(301, started.getIntExtra("param_article_id", 0));
    }

    @Test
    public void reachingTheEndOfAFullPageAppendsTheNextOne() {
        search("子曰"); // twelve articles: a full page of ten, then two more
        // Ten articles and the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        // Showing the footer row asks for the next page: twelve articles and the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void aWordNothingContainsShowsTheEmptyView() {
        search("龘");
        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        // No footer is added when there are no results, so the count is zero.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anUnreachableServerShowsTheFailViewAndATapRetries() throws Exception {
        // The port is kept so that the restarted server answers at the address the app already
        // uses.
        int port = server.port();
        server.stop();
        search("鱼");
        View failView = activity.findViewById(R.id.fail_view);
        waitFor(() -> failView.getVisibility() == View.VISIBLE);

        // Reassigning the field makes the base class's teardown stop this new server.
        server = new StandInServer();
        server.start(port);
        failView.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, failView.getVisibility());
        assertEquals("鱼我所欲也", rowName(0));
    }

    private void search(String word) {
        EditText input = activity.findViewById(R.id.edit_search_input);
        input.setText(word);
        // Calling onEditorAction directly is how pressing search on the keyboard reaches the
        // screen's listener.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private String rowName(int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_name)).getText().toString();
    }
}
