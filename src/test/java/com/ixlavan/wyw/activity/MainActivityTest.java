/*
 * Robolectric tests of the main screen's tabs: study, recommend, explore and mine. Each test
 * builds MainActivity with launch, switches tabs by clicking their buttons, and reads content
 * through Launcher.texts, which joins the visible TextView texts. next checks navigation by
 * pumping the looper and popping the next started intent, so no other screen is actually created.
 * Network replies come from the inherited server. One test stops that server and restarts it on
 * the same port, and another points the app at a local HttpServer whose reply has no data.
 */
package com.ixlavan.wyw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixlavan.wyw.Launcher;
import com.ixlavan.wyw.R;
import com.ixlavan.wyw.net.netbean.WywTagBean;
import com.ixlavan.wyw.stub.StandInServer;
import com.ixlavan.wyw.user.UserInfo;
import com.ixlavan.wyw.user.UserManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class MainActivityTest extends StandInScreenTest {
    private MainActivity activity;

    @Test
    public void startsOnTheStudyTabWithTheRecommendedTagAndItsArticles() throws Exception {
        launch();
        View study = activity.findViewById(R.id.recommend_content_layout);
        waitFor(() -> text(study).contains("论语"));
        assertTrue(study.isShown());
        assertTrue(text(study).contains("学而时习之") && text(study).contains("学而不思则罔"));

        study.findViewById(R.id.tag_layout).performClick();
        // The tag header opens the tag detail screen for the recommended tag, id 1.
        assertEquals(1, next(WywTagDetailActivity.class).getIntExtra("param_tag_id", 0));
        ((ViewGroup) study.findViewById(R.id.tag_item_layout)).getChildAt(2).performClick(); // after a divider
        // The row at index 2 opens WywDetailActivity with article 103 and the tag's id, name and
        // show flag.
        Intent article = next(WywDetailActivity.class);
        assertEquals(103, article.getIntExtra("param_article_id", 0));
        assertEquals(1, article.getIntExtra("param_tag_id", 0));
        assertEquals("论语", article.getStringExtra("param_tag_name"));
        assertTrue(article.getBooleanExtra("param_show_tag", false));
        activity.findViewById(R.id.btn_search).performClick();
        next(WywSearchActivity.class);
        activity.findViewById(R.id.btn_zici_index).performClick();
        next(ZiIndexActivity.class);
    }

    @Test
    public void aFailedFirstLoadShowsTheFailViewAndATapRetries() throws Exception {
        int port = server.port();
        // Stopping the server before launch makes the first load fail. The new server must take
        // the same port because the app still points there.
        server.stop();
        launch();
        View failView = activity.findViewById(R.id.text_fail);
        waitFor(failView::isShown);
        server = new StandInServer();
        server.start(port);
        // The click hides the fail view at once and retries, and the retried load fills the study
        // tab.
        failView.performClick();
        assertFalse(failView.isShown());
        waitFor(() -> text(activity.findViewById(R.id.recommend_content_layout)).contains("温故而知新"));
    }

    @Test
    public void theRecommendTabShowsTwoGroupsThatOpenTheirScreens() throws Exception {
        launch();
        tab(R.id.main_tab_recommend);
        // The root view spans the whole tab layout, so its text covers both group lists at once.
        View tags = activity.findViewById(R.id.tagFirstRecyclerView).getRootView();
        waitFor(() -> text(tags).contains("唐宋八大家"));
        assertTrue(text(tags).contains("先秦诸子") && text(tags).contains("庄子") && text(tags).contains("韩愈文选"));

        ((RecyclerView) activity.findViewById(R.id.tagSecondRecyclerView)).getChildAt(0).performClick();
        // The first entry of the second list opens the detail screen for tag 4.
        assertEquals(4, next(WywTagDetailActivity.class).getIntExtra("param_tag_id", 0));
        activity.findViewById(R.id.tagFirstLayout).performClick();
        // The first group's header passes its name and its three tags, as a Parcelable list, to
        // WywTagRecommendActivity.
        Intent group = next(WywTagRecommendActivity.class);
        assertEquals("先秦诸子", group.getStringExtra("param_name"));
        List<WywTagBean> sent = group.getParcelableArrayListExtra("param_tags");
        assertEquals(3, sent.size());
        assertEquals(2, sent.get(1).getTagId());
        activity.findViewById(R.id.tagAllLayout).performClick();
        next(WywTagAllActivity.class);
    }

    @Test
    public void newsPagesOnScrollingToTheEndAndAnItemOpensItsPage() throws Exception {
        launch();
        tab(R.id.main_tab_explore);
        RecyclerView list = activity.findViewById(R.id.contentRecyclerView);
        // Eleven items are page 1's ten news rows plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 11); // page 1 and the footer
        // Scrolling to position 10, the footer, loads page 2, which adds two rows and makes 13
        // items.
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(11);
        // Scrolling only requests the position, so the test waits until row 11, the twelfth news
        // item, has a bound holder. Its link is news/12.html under the server base.
        waitFor(() -> list.findViewHolderForAdapterPosition(11) != null);
        assertTrue(text(list.findViewHolderForAdapterPosition(11).itemView).startsWith("韩愈与古文运动"));
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent page = next(EventActivity.class);
        assertEquals(server.baseUrl() + "news/12.html", page.getStringExtra("url"));
        // Building EventActivity from that intent checks that the URL it was given is loaded into
        // its WebView.
        EventActivity event = Robolectric.buildActivity(EventActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) event.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    @Test
    public void aNewsReplyWithoutDataEndsPagingInsteadOfCrashing() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 and a message but no data field.
        empty.createContext("/", ex -> {
            byte[] body = "{\"status\":200,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        try {
            // pointAt redirects the app to this server before the activity is built.
            pointAt("http://127.0.0.1:" + empty.getAddress().getPort() + "/");
            launch();
            tab(R.id.main_tab_explore);
            RecyclerView list = activity.findViewById(R.id.contentRecyclerView);
            waitFor(() -> !activity.findViewById(R.id.loading_view).isShown());
            // When loading ends, the only item is the footer showing the no-more text.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(activity.getString(R.string.footer_no_more) + "\n", text(list.getChildAt(0)));
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void theMineTabFollowsTheLoginStateAndOpensItsScreens() throws Exception {
        launch();
        tab(R.id.main_tab_mine);
        TextView name = activity.findViewById(R.id.home_mine_user_name);
        assertEquals(activity.getString(R.string.login_click), name.getText().toString());
        name.performClick();
        next(PhoneAuthCodeLoginActivity.class);
        activity.findViewById(R.id.btn_favorite).performClick();
        next(WywFavoriteListActivity.class);
        activity.findViewById(R.id.btn_setting).performClick();
        next(SettingActivity.class);
        activity.findViewById(R.id.btn_share_to_friends).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Login is simulated by storing a user parsed from JSON and sending the login broadcast.
        // The tab must then show that user's name.
        UserManager.getInstance(activity).setCurrentLoginUserInfo(new Gson().fromJson("{\"uid\":7,\"name\":\"读者\"}", UserInfo.class));
        broadcast("${applicationId}.action_param_login_success");
        assertEquals("读者", name.getText().toString());
        activity.findViewById(R.id.home_mine_user_head_portrait).performClick();
        next(UserInfoActivity.class);
        // Logging out and sending the logout broadcast restores the login prompt.
        UserManager.getInstance(activity).logout();
        broadcast("${applicationId}.action.broadcast_bbs_logout");
        assertEquals(activity.getString(R.string.login_click), name.getText().toString());
    }

    private void launch() {
        // setup takes the activity through create, start, resume and becoming visible.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tab(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Class<?> screen) {
        // Pumping the looper first records clicks that start activities through posted work.
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive screens.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view) {
        return Launcher.texts(view);
    }
}
