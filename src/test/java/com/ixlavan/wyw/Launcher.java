/*
 * Runs the app from a plain main method. JUnitCore executes the single Robolectric test, start
 * does the work, and the process exit code reports whether it passed. texts walks the view tree
 * depth-first, so the printed lines follow child order.
 */
package com.ixlavan.wyw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavan.wyw.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not a test: `mvn -B test` does not pick it up). Robolectric is the
 * host: this starts the stand-in server, points the app's server setting at it, launches the
 * manifest's launcher activity, waits for the first tab's data, prints the texts on screen and
 * writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // Going through JUnitCore lets RobolectricTestRunner build the Android environment that a
        // bare main method lacks. Failures are printed as stack traces and turn the exit code into
        // 1.
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // commit returns only after the value is stored, so the setting is in place before the
            // launcher activity below is created and reads it.
            app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putString("server_url", server.baseUrl()).commit();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class comes from the manifest's launcher intent, not a fixed name, and
            // the same intent is passed to the built activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            ViewGroup firstTab = activity.findViewById(R.id.recommend_content_layout);
            // Waits up to 15 seconds, pumping the main looper every 20 ms, until the first tab has
            // children or the fail view is shown. On timeout the loop ends and the screen is
            // captured as it stands.
            long deadline = System.currentTimeMillis() + 15000;
            while (firstTab.getChildCount() == 0 && !activity.findViewById(R.id.text_fail).isShown()
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("stand-in server at " + server.baseUrl() + ", showing " + activity.getClass().getName());
            System.out.print(texts(decor));
            // The class's NATIVE graphics mode is what makes decor.draw render pixels into this
            // bitmap, which has the decor's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            // Stopping in finally frees the server even when launching, drawing or writing the
            // file throws.
            server.stop();
        }
    }

    /** The texts of the shown TextViews under view, one per line. */
    public static String texts(View view) {
        // A TextView is treated as a leaf. It adds its text only when it and all its ancestors are
        // visible (isShown), so hidden tabs and dialogs add nothing.
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
