/*
 * Robolectric checks of the app's groundwork. The first test reads the application object and the
 * static AppPaths fields filled at start-up, and checks that CrashReporter is the default
 * uncaught-exception handler. It then pumps the main looper for about a second to show that no
 * toast appears. The second test hosts HtmlFragment in a bare BaseActivity and reads back the text
 * that initViews wrote through the generated binding.
 */
package com.ixlavan.wyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;


import com.ixlavan.wyw.activity.BaseActivity;
import com.ixlavan.wyw.analytics.CrashReporter;
import com.ixlavan.wyw.databinding.ActivityTestHtmlBinding;
import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.view.fragment.BaseViewBindingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * Smallest BaseViewBindingFragment subclass: it writes one known string into the bound text
     * view, which shows that binding is set before initViews runs.
     */
    public static class HtmlFragment extends BaseViewBindingFragment<ActivityTestHtmlBinding> {
        @Override
        public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
            binding.testTextview.setText("bound");
        }
    }

    @Test
    public void applicationStartSetsPathsAndInstallsCrashReporter() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WywApplication);
        assertNotNull(AppPaths.appContext);
        assertTrue(AppPaths.rootDir.endsWith("/"));
        assertEquals("1.0", AppPaths.versionName);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        // Umeng finds its companion library (asms): its start thread posts no "SDK 初始化失败" toast.
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) {
            // Each round runs the queued main-thread tasks and then sleeps 50 ms so that other
            // threads can post. Twenty rounds give about one second, and the loop ends early once
            // a toast exists.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void bindingFragmentInflatesItsBindingInsideBaseActivity() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HtmlFragment fragment = new HtmlFragment();
        // commitNow attaches the fragment synchronously, so its view exists when the next line
        // reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("bound", ((android.widget.TextView) fragment.getView().findViewById(R.id.test_textview)).getText().toString());
    }
}
