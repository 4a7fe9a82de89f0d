/*
 * Checks PackageUtils lookups against the test app's own package and against a package that is not
 * installed. Also checks that ApkInstaller.installApk asks the system to install a file by
 * starting a view intent with a content URI from the app's FileProvider.
 */
package com.ixlavan.wyw.utils.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkTest {

    @Test
    public void packageUtilsAnswersForTheOwnPackageOnly() {
        Application app = RuntimeEnvironment.getApplication();
        String own = app.getPackageName();

        assertTrue(PackageUtils.isInstalled(app, own));
        // For its own package, the name "1.0" and code 1 are what this test build reports.
        assertEquals("1.0", PackageUtils.getVersionName(app, own));
        assertEquals(1, PackageUtils.getVersionCode(app, own));
        assertEquals(app.getString(com.ixlavan.wyw.R.string.app_name), PackageUtils.getAppLabel(app, own));
        assertEquals(own, PackageUtils.getApplicationInfoOrNull(app, own).packageName);

        // An unknown package gives false and a version code of -1 instead of an exception.
        assertFalse(PackageUtils.isInstalled(app, "com.example.absent"));
        assertEquals(-1, PackageUtils.getVersionCode(app, "com.example.absent"));
    }

    @Test
    public void installApkAsksTheSystemThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installer is given a real file under the cache directory. Two bytes are enough
        // because only the started intent is inspected.
        File apk = new File(app.getCacheDir(), "update/wyw.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[] {'P', 'K'});
        out.close();

        ApkInstaller.installApk(app, apk);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The read grant lets the package installer open the content URI that belongs to this app.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = intent.getData();
        // The file is shared as a content URI under the app's fileprovider authority, not as a
        // file URI.
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixlavan.wyw.fileprovider", uri.getAuthority());
    }
}
