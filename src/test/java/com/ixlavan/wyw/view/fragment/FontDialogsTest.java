/*
 * Opens the detail page of article 101 and drives its font button: the text size buttons, the font
 * list's download, pause, resume and delete flows, the network checks made before a download, and
 * FontDownloadManager's failed endings. setUp resets the static singletons, starts StandInServer,
 * points the server_url and font_host prefs at it, and makes Wi-Fi the active network. tearDown
 * waits until no download is listed, then destroys every page opened and stops the server.
 * Downloads run off the main thread, so waitFor polls the state while draining the main looper.
 * row lays the list out again before each lookup so that its views show the adapter's latest
 * state.
 */
package com.ixlavan.wyw.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.WywDetailActivity;
import com.ixlavan.wyw.download.FontDownloadManager;
import com.ixlavan.wyw.download.FontDownloads;
import com.ixlavan.wyw.provider.WywProvider;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.stub.StandInServer;
import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.utils.font.FontManager;
import com.ixlavan.wyw.utils.font.FontNamePrefs;
import com.ixlavan.wyw.utils.font.FontSizePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The font jobs from the article page's font button, against the stand-in's font archives. */
@RunWith(RobolectricTestRunner.class)
public class FontDialogsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Every page opened is kept here so that tearDown can destroy it, because a test may call
     * openPage more than once.
     */
    private final List<ActivityController<WywDetailActivity>> pages = new ArrayList<>();
    private WywDetailActivity activity;
    /**
     * These are set by openSettings and openSelect, so helpers that use them need one of those
     * calls first.
     */
    private Fragment settings;
    private RecyclerView fontList;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        server = new StandInServer();
        server.start();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.baseUrl()).putString("font_host", server.baseUrl()).commit();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Waiting first means no background transfer is still writing or broadcasting when the
        // pages and the server go away.
        waitFor(() -> FontDownloadManager.getDownloadingList().isEmpty());
        for (ActivityController<WywDetailActivity> page : pages) {
            page.pause().stop().destroy();
        }
        server.stop();
        resetSingletons();
    }

    /** Process-wide singletons would outlive this test's application and its Wyw.db. */
    private static void resetSingletons() {
        ReflectionHelpers.setStaticField(WywProvider.class, "dbHelper", null);
        // The factory caches one instance that holds an Application, and a new application is made
        // for each test.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    @Test
    public void textSizeChangesEveryTabWithinBoundsAndIsKept() {
        openPage();
        // Visiting the annotation tab and returning creates both tab fragments, so both text views
        // exist for the size checks.
        activity.findViewById(R.id.tab_zhushi).performClick();
        activity.findViewById(R.id.tab_yuanwen).performClick();
        openSettings();
        click(R.id.btn_font_size_large);
        assertEquals("19", ((TextView) settings.getView().findViewById(R.id.btn_font_size_text)).getText().toString());
        // One tap of the large button shows 19 on the button label and sets 19 sp on both tabs.
        assertEquals(19f, textSize("yuanwen", R.id.articleContentText), 0.01);
        assertEquals(19f, textSize("zhushi", R.id.articleZhushiText), 0.01);
        for (int i = 0; i < 10; i++) {
            // Ten small taps would go below the lower bound, so the size stops at the 12 the check
            // expects.
            click(R.id.btn_font_size_small);
        }
        assertEquals(12f, textSize("zhushi", R.id.articleZhushiText), 0.01);
        for (int i = 0; i < 20; i++) {
            click(R.id.btn_font_size_large);
        }
        // Twenty large taps stop at 30, and that value is stored in FontSizePrefs, so a newly
        // opened page starts at 30.
        assertEquals(30, FontSizePrefs.getFontSize(app));
        openPage();
        assertEquals(30f, textSize("yuanwen", R.id.articleContentText), 0.01);
    }

    @Test
    public void downloadShowsProgressThenDownloadedAndTheChosenFontIsAppliedAndKept() throws Exception {
        openPage();
        openSelect();
        row(1).findViewById(R.id.font_button_layout).performClick();
        // The row must show its in-progress label with a percentage of at least 1%, since the
        // pattern [1-9]\d*% rules out 0%.
        waitFor(() -> state(1).equals("下载中") && text(1, R.id.font_set_download_step).matches("[1-9]\\d*%"));
        waitFor(() -> state(1).equals("已下载"));
        // The downloaded archive's font ends up in the font directory as font_syst.otf, byte for
        // byte equal to MACHINE_FONT.
        assertArrayEquals(Files.readAllBytes(StandInServer.MACHINE_FONT.toPath()),
                Files.readAllBytes(new File(FontManager.getFontDir() + "font_syst.otf").toPath()));

        // The system row's view is taken before row 1 is clicked, because that click refreshes the
        // list.
        View system = row(0);
        row(1).performClick();
        system.performClick(); // before the refreshed list's next layout: dropped
        idle();
        // Only row 1's choice is stored, by file name.
        assertEquals("font_syst.otf", FontNamePrefs.getFontName(app));
        Typeface applied = ((TextView) tab("yuanwen").findViewById(R.id.articleContentText)).getTypeface();
        // Robolectric's legacy typeface shadow records the path the typeface was made from. Its
        // file name shows that the article text really uses the downloaded font.
        assertEquals("font_syst.otf", new File(
                ((ShadowLegacyTypeface) Shadow.extract(applied)).getFontDescription().getFamilyName()).getName());
        // The settings button shows the font's display name. Reopening the page and the settings
        // shows that the choice is kept.
        assertEquals("思源宋体", ((TextView) settings.getView().findViewById(R.id.btn_font_select)).getText().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.font_set_select_img).getVisibility());
        openPage();
        openSettings();
        assertEquals("思源宋体", ((TextView) settings.getView().findViewById(R.id.btn_font_select)).getText().toString());
    }

    @Test
    public void pauseKeepsTheBytesFetchedAndResumeFetchesTheRest() throws Exception {
        openPage();
        openSelect();
        // The partial archive is written to this file under the root's download folder while the
        // transfer runs.
        File archive = new File(AppPaths.rootDir + "download/font_syht.zip");
        row(2).findViewById(R.id.font_button_layout).performClick();
        // Waiting until some bytes are on disk makes the second click pause a transfer that has
        // really started.
        waitFor(() -> archive.length() > 0);
        row(2).findViewById(R.id.font_button_layout).performClick();
        waitFor(() -> state(2).equals("暂停下载"));
        long kept = archive.length();
        // The bytes kept after pausing must be more than none and fewer than the full size saved
        // in the font's info.
        assertTrue(kept > 0 && kept < FontDownloads.getInfo(app, "font_syht").size);
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.font_set_continue_download).getVisibility());

        // A third click on the same button resumes the download. The finished archive must reach
        // exactly the full size, and the font must match MACHINE_FONT.
        row(2).findViewById(R.id.font_button_layout).performClick();
        waitFor(() -> state(2).equals("已下载"));
        assertEquals(FontDownloads.getInfo(app, "font_syht").size, archive.length());
        assertArrayEquals(Files.readAllBytes(StandInServer.MACHINE_FONT.toPath()),
                Files.readAllBytes(new File(FontManager.getFontDir() + "font_syht.otf").toPath()));
    }

    @Test
    public void withNoNetworkTheDialogSaysSoAndOnMobileDataItAsksFirst() {
        openPage();
        openSelect();
        // -1 clears the active network, so the app sees no connection.
        network(-1);
        row(3).findViewById(R.id.font_button_layout).performClick();
        // The no-network toast is posted to the main looper, which is drained before the toast is
        // read.
        idle();
        assertEquals(app.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(FontDownloadManager.isDownloading("font_hwxw"));

        network(ConnectivityManager.TYPE_MOBILE);
        row(3).findViewById(R.id.font_button_layout).performClick();
        // On mobile data a dialog asks first, and no download starts until it is confirmed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.mobiledata_download_audio),
                ((TextView) ask.findViewById(R.id.text_content)).getText().toString());
        ask.findViewById(R.id.button_cancel).performClick();
        // Cancelling leaves the font not downloading, and a later tap asks again.
        assertFalse(FontDownloadManager.isDownloading("font_hwxw"));
        row(3).findViewById(R.id.font_button_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> state(3).equals("已下载"));
    }

    @Test
    public void deleteAsksThenTheFontIsNotDownloadedButTheSystemAndCurrentFontsStay() throws Exception {
        // Two font files are placed in the font directory beforehand, and font_syst.otf is made
        // the current font.
        new File(FontManager.getFontDir()).mkdirs();
        for (String file : new String[]{"font_syst.otf", "font_twzkt.ttf"}) {
            Files.copy(StandInServer.MACHINE_FONT.toPath(), new File(FontManager.getFontDir() + file).toPath());
        }
        FontNamePrefs.setFontName(app, "font_syst.otf");
        openPage();
        openSelect();
        Dialog none = ShadowDialog.getLatestDialog();
        row(0).performLongClick();
        row(1).performLongClick();
        // Long presses on the system row and on the current font's row open no dialog, so the
        // latest dialog is still the one seen before.
        assertSame(none, ShadowDialog.getLatestDialog());

        row(4).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.font_remove_confirm),
                ((TextView) ask.findViewById(R.id.text_content)).getText().toString());
        ask.findViewById(R.id.button_ok).performClick();
        // After confirming, row 4 returns to the not-downloaded label and its file is deleted. The
        // current font's file stays.
        waitFor(() -> state(4).equals("未下载"));
        assertFalse(new File(FontManager.getFontDir() + "font_twzkt.ttf").exists());
        assertTrue(new File(FontManager.getFontDir() + "font_syst.otf").exists());
    }

    @Test
    public void failedDownloadsEndAsFailedOrPausedAndLeaveNoFont() throws Exception {
        List<String> ends = new ArrayList<>();
        // The receiver only gets intents whose action equals these strings exactly, placeholder
        // text included.
        IntentFilter filter = new IntentFilter("${applicationId}.action.broadcast_download_finished");
        filter.addAction("${applicationId}.action.broadcast_download_paused");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The greedy pattern removes everything up to the last underscore, so
                // "..._download_finished" with a false result is recorded as "finished false".
                ends.add(intent.getAction().replaceAll(".*_", "") + " " + intent.getBooleanExtra("param_download_result", false));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
        // Each case gives a font name, the server path to fetch, and the expected recorded ending.
        String[][] cases = {{"font_ldqjt", "font/none.zip", "finished false"}, // 404
                {"font_yqyt", "news/1", "finished false"}, // a page, not a zip
                {"font_syst", "font/font_syst.zip", "paused false"}}; // mobile data, switch off
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            // ended is the number of endings expected after case i. It is copied into an
            // effectively final variable for the lambda.
            int ended = i + 1;
            FontDownloads.Info info = new FontDownloads.Info();
            info.name = c[0];
            info.url = server.baseUrl() + c[1];
            // Saving an Info with this URL makes the manager fetch the font from the chosen server
            // path.
            FontDownloads.saveInfo(app, info);
            // Only the third case switches to mobile data before starting, and that download must
            // end paused with a false result.
            if (c[0].equals("font_syst")) {
                network(ConnectivityManager.TYPE_MOBILE);
            }
            FontDownloadManager.startDownload(app, c[0], false);
            waitFor(() -> ends.size() == ended);
            assertEquals(c[2], ends.get(i));
            assertFalse(FontDownloadManager.isFontDownloaded(c[0]));
            // No partial archive may remain. Its name is the last path segment, for example
            // "font/none.zip" gives "none.zip" and "news/1" gives "1".
            assertFalse(new File(AppPaths.rootDir + "download/" + c[1].replaceAll(".*/", "")).exists());
        }
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    private void openPage() {
        // The page is opened for tag 1 and article 101, and the looper is drained so that its
        // content is loaded.
        pages.add(Robolectric.buildActivity(WywDetailActivity.class, new Intent(app, WywDetailActivity.class)
                .putExtra(WywDetailActivity.TAG_ID_EXTRA, 1).putExtra(WywDetailActivity.ARTICLE_ID_EXTRA, 101)).setup());
        activity = pages.get(pages.size() - 1).get();
        idle();
    }

    private void openSettings() {
        activity.findViewById(R.id.btn_font).performClick();
        idle();
        settings = activity.getSupportFragmentManager().findFragmentByTag("font_setting_dialog");
    }

    private void openSelect() {
        openSettings();
        click(R.id.btn_font_select);
        Fragment select = settings.getChildFragmentManager().findFragmentByTag("font_select_dialog");
        // The font list lives in the select dialog, a child fragment of the settings dialog.
        fontList = select.getView().findViewById(R.id.font_recyclerview);
    }

    private void click(int id) {
        settings.getView().findViewById(id).performClick();
        idle();
    }

    private View tab(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private float textSize(String tag, int id) {
        // The pixel size is divided by scaledDensity to give sp, so it compares directly with
        // values such as 19.
        return ((TextView) tab(tag).findViewById(id)).getTextSize() / app.getResources().getDisplayMetrics().scaledDensity;
    }

    private View row(int position) {
        // Measuring and laying out at a fixed 480 by 800 binds any pending adapter changes, so
        // view holders exist for the rows the tests read.
        fontList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fontList.layout(0, 0, 480, 800);
        return fontList.findViewHolderForAdapterPosition(position).itemView;
    }

    private String state(int position) {
        return text(position, R.id.font_set_downloaded_text);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** type -1: no network. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. Otherwise a connected NetworkInfo of the
        // given type is installed.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier done) {
        // The deadline is 15 seconds of real time, because downloads run on other threads.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                // A second drain delivers the posts made by the background step that satisfied the
                // condition, so that the views are current.
                idle();
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                // The short sleep gives background threads time to progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
