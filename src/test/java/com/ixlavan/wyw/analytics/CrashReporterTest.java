/*
 * Checks that CrashReporter, given an uncaught exception, writes one report file into
 * AppPaths.LOG_DIR holding the package name and the exception, and then hands the same throwable
 * to the handler it wraps. A shadow of ActivityManager supplies process memory info, which
 * Robolectric alone does not.
 */
package com.ixlavan.wyw.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.os.Debug;
import android.os.Environment;

import com.ixlavan.wyw.utils.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashReporterTest.ShadowProcessMemory.class)
public class CrashReporterTest {

    /** Robolectric's ActivityManager answers null here; a device answers one entry per pid. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        /**
         * Returns one empty entry whatever pids are asked for, so code that reads the first
         * element finds one.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            return new Debug.MemoryInfo[] {new Debug.MemoryInfo()};
        }
    }

    @Test
    public void uncaughtExceptionWritesCrashFileAndReachesPreviousHandler() throws Exception {
        // External storage is reported as mounted before the crash, because the report file is
        // expected only in that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A one-element array lets the lambda record the throwable it receives.
        Throwable[] received = new Throwable[1];
        RuntimeException crash = new RuntimeException("boom", new IllegalStateException("cause"));

        new CrashReporter(RuntimeEnvironment.getApplication(), (thread, e) -> received[0] = e)
                .uncaughtException(Thread.currentThread(), crash);

        // The previous handler must get the very same exception object, not a wrapper.
        assertSame(crash, received[0]);
        File[] files = new File(AppPaths.LOG_DIR).listFiles();
        // One crash must give exactly one report file.
        assertEquals(1, files.length);
        String report = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("PackageName: com.ixlavan.wyw"));
        assertTrue(report.contains("java.lang.RuntimeException: boom"));
    }
}
