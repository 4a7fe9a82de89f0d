package com.ixlavan.wyw.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.cache.articles.ArticleCache;
import com.ixlavan.wyw.play.PlayFloatManager;
import com.ixlavan.wyw.provider.WywDatabaseHelper;
import com.ixlavan.wyw.provider.WywProvider;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.stub.StandInServer;
import com.ixlavan.wyw.user.UserInfo;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.view.LoadMoreAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each test's own stand-in server with the app pointed at it, the singletons that would outlive a
 * test's application fresh before and after it, and waits for replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInScreenTest {
    protected StandInServer server;
    protected Application app;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startServer() throws Exception {
        resetSingletons();
        // The stand-in prints each code it "sends": keep a copy of System.out to read them back.
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                out.write(b);
            }
        }, true, "UTF-8"));
        server = new StandInServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        pointAt(server.baseUrl());
    }

    @After
    public void stopServer() {
        System.setOut(stdout);
        try {
            resetSingletons();
        } finally {
            server.stop();
        }
    }

    /**
     * The floating player, the view models' factory, the databases, the user and the cached
     * Retrofits (whose token header reads the user of the application they were made in) would
     * otherwise keep an earlier test's application, files or server; the article lists its tags.
     */
    private static void resetSingletons() {
        PlayFloatManager player = ReflectionHelpers.getStaticField(PlayFloatManager.class, "instance");
        if (player != null) player.release();
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        DatabaseManager db = ReflectionHelpers.getStaticField(DatabaseManager.class, "instance");
        if (db != null) db.close();
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        WywDatabaseHelper settings = ReflectionHelpers.getStaticField(WywProvider.class, "dbHelper");
        if (settings != null) settings.close();
        ReflectionHelpers.setStaticField(WywProvider.class, "dbHelper", null);
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        synchronized (ApiClient.class) {
            ReflectionHelpers.<Map<?, ?>>getStaticField(ApiClient.class, "retrofits").clear();
        }
        synchronized (ArticleCache.class) {
            ReflectionHelpers.<Map<?, ?>>getStaticField(ArticleCache.class, "ARTICLES").clear();
        }
    }

    /** Backs out of an input dialog once its keyboard is up: the keyboard goes with it. */
    protected void cancelClosesTheKeyboard(Dialog dialog) {
        InputMethodManager keyboard = app.getSystemService(InputMethodManager.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    protected static void pointAt(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("server_url", url).commit();
    }

    protected ApiService api() {
        return ApiClient.getInstance(app).create(ApiService.class);
    }

    /** Logs in through the stand-in as the login screen does, reading the code it "texts". */
    protected void login(String phone) throws Exception {
        api().sendAuthCode(phone, sign(phone)).blockingFirst();
        List<String> codes = codes(phone);
        String code = codes.get(codes.size() - 1);
        UserInfo user = api().loginByAuthCode(phone, code, sign(phone + code)).blockingFirst().getData();
        UserManager.getInstance(app).setCurrentLoginUserInfo(user);
    }

    /** The codes the stand-in has "texted" to phone in this test, oldest first. */
    protected List<String> codes(String phone) {
        Matcher m = Pattern.compile("\\[SMS to " + phone + "\\] code (\\d+)")
                .matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
        List<String> codes = new ArrayList<>();
        while (m.find()) codes.add(m.group(1));
        return codes;
    }

    private static String sign(String text) {
        return BitmapUtils.digest((text + StandInServer.SALT).getBytes(StandardCharsets.UTF_8));
    }

    protected static int rows(RecyclerView list) {
        return ((LoadMoreAdapter) list.getAdapter()).getDataCount();
    }

    /** Shows the list's last row (the footer), which asks for the next page. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs what the main thread has due, with time moving on so that frames (layout) run. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Runs the main looper's due tasks one at a time until condition holds, moving time on by 20 ms
     * whenever none is due; then idles once more for what its arrival posted. One task at a time:
     * a state that the next reply replaces (a reloaded first page, before its footer's next page
     * comes back) must not be skipped within one batch on a busy machine.
     */
    protected static void waitFor(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            if (!main.isIdle()) {
                main.runOneTask();
                continue;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
