package com.ixlavan.wyw.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.stub.StandInServer;
import com.ixlavan.wyw.user.UserInfo;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.BitmapUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stand-in server for one test, opening the article page as its callers do, and logging in. */
public class ArticlePageRule extends ExternalResource {
    private StandInServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Override
    protected void before() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                out.write(b);
            }
        }, true, "UTF-8"));
        resetSingletons();
        server = new StandInServer();
        server.start();
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", server.baseUrl()).commit();
    }

    @Override
    protected void after() {
        server.stop();
        System.setOut(stdout);
        resetSingletons();
    }

    /** These singletons would outlive a test's application: the view models' factory keeps the first one it is given. */
    private static void resetSingletons() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        DatabaseManager db = ReflectionHelpers.getStaticField(DatabaseManager.class, "instance");
        if (db != null) db.close();
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** As a tag's page starts it; showTag as the study tab and the player do. */
    static ActivityController<WywDetailActivity> open(int tagId, String tagName, int articleId, boolean showTag) {
        Intent intent = new Intent(app(), WywDetailActivity.class)
                .putExtra("param_tag_id", tagId).putExtra("param_tag_name", tagName).putExtra("param_article_id", articleId);
        if (showTag) intent.putExtra("param_show_tag", true);
        return Robolectric.buildActivity(WywDetailActivity.class, intent).setup();
    }

    /** Logs in through the stand-in's SMS code, as the login screen does. */
    UserInfo login(String phone) throws Exception {
        ApiService api = ApiClient.getInstance(app()).create(ApiService.class);
        api.sendAuthCode(phone, BitmapUtils.digest((phone + StandInServer.SALT).getBytes())).blockingFirst();
        Matcher m = Pattern.compile("\\[SMS to " + phone + "\\]\\D*(\\d+)").matcher(out.toString("UTF-8"));
        String code = null;
        while (m.find()) code = m.group(1);
        UserInfo user = api.loginByAuthCode(phone, code, BitmapUtils.digest((phone + code + StandInServer.SALT).getBytes()))
                .blockingFirst().getData();
        UserManager.getInstance(app()).setCurrentLoginUserInfo(user);
        return user;
    }

    static <T> T inBackground(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** Runs what the main thread has due, with time moving on so that frames (layout) run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            settle();
            Thread.sleep(20);
        }
    }
}
