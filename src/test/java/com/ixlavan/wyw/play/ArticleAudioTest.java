/*
 * Tests the article page's play bar, the floating player window, PlayFloatManager and AudioPlayer,
 * all on Robolectric's ShadowMediaPlayer. setUp records every created player, so player() is the
 * newest one. It also wraps the window session so that overlay windows are refused without overlay
 * permission. openFromTagPage opens tag 1's page, registers media for every article in it that has
 * audio, clicks the wanted row and starts the detail page from the intent that click produced.
 * Time moves only through advance, in 100 ms steps, and through click, which runs the work a click
 * posts.
 */
package com.ixlavan.wyw.play;

import static com.ixlavan.wyw.play.AudioPlayer.STATE_COMPLETED;
import static com.ixlavan.wyw.play.AudioPlayer.STATE_ERROR;
import static com.ixlavan.wyw.play.AudioPlayer.STATE_PLAYING;
import static com.ixlavan.wyw.play.AudioPlayer.STATE_PREPARED;
import static com.ixlavan.wyw.play.AudioPlayer.STATE_PREPARING;
import static com.ixlavan.wyw.play.AudioPlayer.STATE_PROGRESS;
import static com.ixlavan.wyw.play.AudioPlayer.STATE_RELEASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.IWindowSession;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.MainActivity;
import com.ixlavan.wyw.activity.StandInScreenTest;
import com.ixlavan.wyw.activity.WywDetailActivity;
import com.ixlavan.wyw.activity.WywTagDetailActivity;
import com.ixlavan.wyw.bean.PoemPlayInfo;
import com.ixlavan.wyw.cache.articles.ArticleCache;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.provider.SettingDao;
import com.ixlavan.wyw.view.CircleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The article page's play bar and the floating player, on 论语 (tag 1: 101, 103, 104 and 105 have audio). */
public class ArticleAudioTest extends StandInScreenTest {
    /**
     * Every media player created in the test, in order of creation; the last one belongs to the
     * current track.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Controller of the most recently opened detail page, kept so tests can pause, stop and
     * destroy it.
     */
    private ActivityController<WywDetailActivity> page;

    @Before
    public void setUp() {
        // The listener is set before any page opens, so no player is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // As a device does: an overlay window is refused unless the user allowed drawing over other apps.
        IWindowSession session = WindowManagerGlobal.getWindowSession();
        // For an addToDisplay call whose LayoutParams, the second argument, is
        // TYPE_APPLICATION_OVERLAY, the proxy returns ADD_PERMISSION_DENIED unless overlays are
        // allowed; every other call goes to the original session.
        ReflectionHelpers.setStaticField(ShadowWindowManagerGlobal.class, "windowSession", Proxy.newProxyInstance(
                IWindowSession.class.getClassLoader(), new Class<?>[]{IWindowSession.class}, (p, m, args) ->
                        m.getName().startsWith("addToDisplay") && ((WindowManager.LayoutParams) args[1]).type
                                == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY && !Settings.canDrawOverlays(app)
                                ? WindowManagerGlobal.ADD_PERMISSION_DENIED : m.invoke(session, args)));
    }

    @Test
    public void playShowsLoadingThenPlayingWithProgressAndPausesFromThePageAndTheWindow() throws Exception {
        // Overlay permission is granted, so the floating window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        WywDetailActivity a = openFromTagPage(103, null);
        View button = a.findViewById(R.id.wyw_play_btn);
        button.performClick();
        // Right after the click, before preparation ends, the spinner shows and the play button is
        // hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.wyw_play_loading_progressbar).getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        // MediaInfo(3000, 200) is a 3000 ms track with a 200 ms preparation delay, so after 300 ms
        // it is prepared and playing.
        advance(300);
        assertEquals(View.GONE, a.findViewById(R.id.wyw_play_loading_progressbar).getVisibility());
        assertEquals(R.drawable.play_pause_button_selector, shadowOf(button.getBackground()).getCreatedFromResId());
        advance(1000);
        int progress = ((CircleSeekBar) a.findViewById(R.id.wyw_play_circle_seekbar)).getProgress();
        // About 1000 ms into a 3000 ms track, progress is strictly between 0 and 100.
        assertTrue(progress > 0 && progress < 100);
        assertTrue(PlayFloatManager.getInstance(app).isPlaying());

        // Pausing from the page acts on the same player the floating window controls.
        click(button);
        assertEquals(State.PAUSED, player().getState());
        assertEquals(R.drawable.list_play_button_selector, shadowOf(button.getBackground()).getCreatedFromResId());
        click(button);
        assertEquals(State.STARTED, player().getState());

        ImageView windowButton = window().findViewById(R.id.play_float_play_btn);
        // Pausing from the window must also switch the page's button back to its play image, and
        // resuming must switch it to pause.
        click(windowButton);
        assertEquals(State.PAUSED, player().getState());
        assertEquals(R.drawable.list_play_button_selector, shadowOf(windowButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.list_play_button_selector, shadowOf(button.getBackground()).getCreatedFromResId());
        click(windowButton);
        assertEquals(State.STARTED, player().getState());
        assertEquals(R.drawable.play_pause_button_selector, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theWindowShowsTheTitleOpensTheArticlePlaysNextAndPreviousAndCloses() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        openFromTagPage(103, null).findViewById(R.id.wyw_play_btn).performClick();
        advance(300);
        View window = window();
        // The window shows the tag's name as its title and the article's title on its second line.
        assertEquals("论语", ((TextView) window.findViewById(R.id.play_float_title)).getText().toString());
        assertEquals("温故而知新", ((TextView) window.findViewById(R.id.play_float_author)).getText().toString());

        // Tapping the title opens the detail page for the playing article, with the tag shown.
        click(window.findViewById(R.id.play_float_title));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WywDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("param_tag_id", 0));
        assertEquals(103, open.getIntExtra("param_article_id", 0));
        assertTrue(open.getBooleanExtra("param_show_tag", false));

        // Next shows a toast at once; 1300 ms covers the pause before the next track plus its 200
        // ms preparation.
        click(window.findViewById(R.id.play_float_next_btn));
        assertEquals(app.getString(R.string.play_next), ShadowToast.getTextOfLatestToast());
        advance(1300);
        assertEquals(104, current().getArticleId());
        // A HashSet lookup with a null address still finds the current entry, so equals and
        // hashCode must agree and must not depend on the audio address.
        assertTrue(new HashSet<>(List.of(current())).contains(new PoemPlayInfo(1, "论语", 104, "学而不思则罔", null)));
        assertEquals(State.STARTED, player().getState());
        assertEquals("学而不思则罔", ((TextView) window.findViewById(R.id.play_float_author)).getText().toString());

        // The 3000 ms track 104 runs to its end, and 105 starts after the same gap as a manual
        // next.
        advance(3000 + 1300); // 104 ends; 105 follows a second later
        assertEquals(105, current().getArticleId());
        assertEquals(State.STARTED, player().getState());

        // The first tap goes back to 104; the second, sent while 104 is still preparing, goes on
        // to 103.
        click(window.findViewById(R.id.play_float_pre_btn));
        click(window.findViewById(R.id.play_float_pre_btn)); // again while 104 is still loading
        advance(300);
        assertEquals(103, current().getArticleId());
        assertEquals(State.STARTED, player().getState());
        // The player made for 104 is released without ever starting.
        assertEquals(State.END, players.get(players.size() - 2).getState());

        // Stop releases the player and removes the window.
        click(window.findViewById(R.id.play_float_stop_btn));
        assertEquals(State.END, player().getState());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void leavingThePageStopsTheAudioUnlessTheFloatingPlayerIsOn() throws Exception {
        // Off (the default) and no overlay permission: the window can't be added, and leaving must not crash.
        openFromTagPage(103, null).findViewById(R.id.wyw_play_btn).performClick();
        advance(300);
        // With the setting off (the default) and no overlay permission, the proxy refuses the
        // window; leaving the page must still work and release the player.
        assertTrue(windows().isEmpty());
        page.pause().stop().destroy();
        assertEquals(State.END, player().getState());

        // The setter reports whether the setting was stored.
        assertTrue(SettingDao.setAllowPlayFloat(app, true));
        ShadowSettings.setCanDrawOverlays(true);
        openFromTagPage(103, null).findViewById(R.id.wyw_play_btn).performClick();
        advance(300);
        // With the floating player on, audio keeps playing after the page is destroyed and the
        // window stays.
        page.pause().stop().destroy();
        advance(1000);
        assertEquals(State.STARTED, player().getState());
        assertEquals(1, windows().size());
    }

    @Test
    public void reopeningAnArticleWhosePlayerIsPausedShowsItPaused() throws Exception {
        assertTrue(SettingDao.setAllowPlayFloat(app, true));
        ShadowSettings.setCanDrawOverlays(true);
        openFromTagPage(103, null).findViewById(R.id.wyw_play_btn).performClick();
        advance(300);
        // The track is paused from the window before the page closes, so the player outlives the
        // page in a paused state.
        click(window().findViewById(R.id.play_float_play_btn));
        page.pause().stop().destroy();

        View button = openFromTagPage(103, null).findViewById(R.id.wyw_play_btn);
        // A new page for the same article shows the play image, matching the paused player, and
        // one tap resumes it.
        assertEquals(R.drawable.list_play_button_selector, shadowOf(button.getBackground()).getCreatedFromResId());
        click(button);
        assertEquals(State.STARTED, player().getState());
    }

    @Test
    public void aPlayerErrorShowsPlayFailed() throws Exception {
        // A 3000 ms track with a 200 ms preparation delay and an I/O error 100 ms into playback;
        // by 500 ms the error has been handled.
        MediaInfo broken = new MediaInfo(3000, 200);
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        View button = openFromTagPage(103, broken).findViewById(R.id.wyw_play_btn);
        button.performClick();
        advance(500);
        assertEquals(app.getString(R.string.play_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.list_play_button_selector, shadowOf(button.getBackground()).getCreatedFromResId());
        // After an error the page shows the play button again and the player is released.
        assertEquals(State.END, player().getState());
    }

    @Test
    public void playWorksForAnArticleOpenedFromTheStudyTab() throws Exception {
        // The study tab's first tag row leads to article 101, whose address is built on the test
        // server's base URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/101.mp3"), new MediaInfo(3000, 200));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tag rows load after setup, so the test waits before clicking the first one.
        waitFor(() -> main.findViewById(R.id.tag_item_layout) != null);
        ((ViewGroup) main.findViewById(R.id.tag_item_layout)).getChildAt(0).performClick();
        page = Robolectric.buildActivity(WywDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WywDetailActivity a = page.get();
        // The play bar appears only once the article's audio is known.
        waitFor(() -> a.findViewById(R.id.play_view_layout).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.wyw_play_btn).performClick();
        advance(300);
        assertEquals(101, current().getArticleId());
        assertEquals(State.STARTED, player().getState());
    }

    @Test
    public void preparedStartsThePlayerOnceSoProgressTicksEvery800Ms() {
        // The address is registered directly with the shadow player, and no page is involved.
        String url = "http://127.0.0.1/audio/101.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(10000, 200));
        List<Integer> states = new ArrayList<>();
        PlayFloatManager manager = PlayFloatManager.getInstance(app);
        manager.setCallback((state, position, duration, error, info) -> states.add(state));
        manager.play(new PoemPlayInfo(1, "论语", 101, "学而时习之", url));
        // 200 ms of preparation plus 2000 ms of playback ends before a third tick 800 ms after the
        // second.
        advance(200 + 2000);
        // PREPARING twice (before the player exists, then from it), PLAYING once, a tick at 500 and 1300 ms.
        assertEquals(List.of(PlayFloatManager.PLAY_STATE_PREPARING, PlayFloatManager.PLAY_STATE_PREPARING,
                PlayFloatManager.PLAY_STATE_PLAYING, PlayFloatManager.PLAY_STATE_PROGRESS, PlayFloatManager.PLAY_STATE_PROGRESS), states);
    }

    @Test
    public void anAudioPlayerRunsOneProgressChainThatEndsWithTheTrackOrAnError() {
        String a = "http://127.0.0.1/audio/101.mp3", b = "http://127.0.0.1/audio/103.mp3", c = "http://127.0.0.1/audio/104.mp3";
        MediaInfo broken = new MediaInfo(10000, 200);
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a), new MediaInfo(10000, 200));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(b), new MediaInfo(1000, 200));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c), broken);
        List<Integer> states = new ArrayList<>();
        AudioPlayer.PlayerListener listener = (url, state, position, duration, error) -> states.add(state);
        AudioPlayer player = new AudioPlayer(app);
        player.setListener(listener);
        player.setDataSource(a);
        advance(300);
        player.start();
        // Resuming a player that is already playing reports PLAYING again but starts no second
        // progress chain, so 1400 ms gives two ticks, not four.
        player.resume(); // already playing: still one tick every 800 ms
        advance(1400);
        assertTrue(player.setLooping(true));
        // The expected list holds no PREPARING for b or c, which start preparing before the
        // listener is attached again.
        player.setDataSource(b); // neither loops nor hears a's ticks
        player.setListener(listener);
        advance(800);
        player.start();
        advance(2000);
        player.setDataSource(c);
        player.setListener(listener);
        advance(300);
        player.start();
        // c's scheduled error ends its chain with ERROR and no further ticks.
        advance(2000);
        // PREPARING, PREPARED, PLAYING twice, two ticks; PREPARED, PLAYING, a tick, COMPLETED, RELEASED; PREPARED, PLAYING, ERROR.
        assertEquals(List.of(STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PLAYING, STATE_PROGRESS, STATE_PROGRESS,
                STATE_PREPARED, STATE_PLAYING, STATE_PROGRESS, STATE_COMPLETED, STATE_RELEASED,
                STATE_PREPARED, STATE_PLAYING, STATE_ERROR), states);
    }

    /** Opens the article from its tag's page, with the tag's audio addresses known to the media player. */
    private WywDetailActivity openFromTagPage(int articleId, MediaInfo media) throws Exception {
        // Tag 1 is 论语, whose page lists ten articles.
        Intent tag = new Intent(app, WywTagDetailActivity.class).putExtra(WywTagDetailActivity.TAG_ID_EXTRA, 1);
        WywTagDetailActivity tagPage = Robolectric.buildActivity(WywTagDetailActivity.class, tag).setup().get();
        RecyclerView list = tagPage.findViewById(R.id.tagRecyclerView);
        // The rows and the tag name load separately, so the test waits for both before reading the
        // cache.
        waitFor(() -> rows(list) == 10 && ((TextView) tagPage.findViewById(R.id.tagNameText)).length() > 0);
        // Every article in the tag that has audio gets media info, so next and previous can play
        // neighbouring articles too.
        List<WywArticleBean> articles = ArticleCache.getArticlesByTagId(1);
        int position = -1;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getId() == articleId) position = i;
            if (articles.get(i).getAudioUri() != null) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(articles.get(i).getAudioUri()),
                        media != null ? media : new MediaInfo(3000, 200));
            }
        }
        row(list, position).performClick();
        // The detail page is built from the intent the row click started.
        page = Robolectric.buildActivity(WywDetailActivity.class, shadowOf(tagPage).getNextStartedActivity()).setup();
        WywDetailActivity a = page.get();
        waitFor(() -> a.findViewById(R.id.play_view_layout).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * The newest player, which belongs to the current track.
     */
    private ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private PoemPlayInfo current() {
        return PlayFloatManager.getInstance(app).getCurrentInfo();
    }

    /**
     * Only views that hold the floating player's title and are still attached count, so removed
     * windows drop out.
     */
    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> added = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (view.findViewById(R.id.play_float_title) != null && view.isAttachedToWindow()) added.add(view);
        }
        return added;
    }

    /**
     * Fails unless exactly one floating window is showing.
     */
    private View window() {
        List<View> added = windows();
        assertEquals(1, added.size());
        return added.get(0);
    }

    /**
     * Runs only the work already due after the click, without moving the clock.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock in 100 ms steps, so callbacks that post themselves again run on schedule; ms
     * is rounded up to a multiple of 100.
     */
    private static void advance(long ms) {
        for (long t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
