package com.ixlavan.wyw.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.stub.StandInServer;
import com.ixlavan.wyw.user.UserInfo;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.view.LoadMoreAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the stand-in server for a screen test, and waits for its replies on the main looper. */
public abstract class StandInScreenTest {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected ApiService api() {
        return ApiClient.getInstance(app).create(ApiService.class);
    }

    /** Logs in through the stand-in as the login screen does, reading the code it "texts". */
    protected void login(String phone) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            api().sendAuthCode(phone, sign(phone)).blockingFirst();
        } finally {
            System.setOut(stdout);
        }
        Matcher m = Pattern.compile("\\[SMS to " + phone + "\\] code (\\d+)").matcher(sms.toString("UTF-8"));
        if (!m.find()) fail("no code sent");
        UserInfo user = api().loginByAuthCode(phone, m.group(1), sign(phone + m.group(1))).blockingFirst().getData();
        UserManager.getInstance(app).setCurrentLoginUserInfo(user);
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            idle();
            Thread.sleep(10);
        }
    }
}
