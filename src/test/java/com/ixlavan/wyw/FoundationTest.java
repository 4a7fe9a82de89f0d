package com.ixlavan.wyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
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

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    public static class HtmlFragment extends BaseViewBindingFragment<ActivityTestHtmlBinding> {
        @Override
        public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
            binding.testTextView.setText("bound");
        }
    }

    @Test
    public void applicationStartSetsPathsAndInstallsCrashReporter() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WywApplication);
        assertNotNull(AppPaths.appContext);
        assertTrue(AppPaths.rootDir.endsWith("/"));
        assertEquals("1.0", AppPaths.versionName);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
    }

    @Test
    public void bindingFragmentInflatesItsBindingInsideBaseActivity() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HtmlFragment fragment = new HtmlFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("bound", ((android.widget.TextView) fragment.getView().findViewById(R.id.test_textview)).getText().toString());
    }
}
