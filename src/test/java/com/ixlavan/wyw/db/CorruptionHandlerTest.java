/*
 * Checks that a corrupt tag dictionary file is reported as the analytics event
 * "database_corruption3", whose one parameter names the file's path followed by a CRC32. The test
 * closes the database, overwrites its file with bytes that are not a database, and triggers a
 * reopen.
 */
package com.ixlavan.wyw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.ixlavan.wyw.activity.StandInScreenTest;
import com.ixlavan.wyw.analytics.ShadowMobclickAgent;
import com.ixlavan.wyw.db.tag.WywTagDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.Map;

@Config(shadows = ShadowMobclickAgent.class)
public class CorruptionHandlerTest extends StandInScreenTest {

    @Test
    public void corruptDictionaryIsReportedUnderItsEventAndKey() throws Exception {
        // Debug builds send no events, so the flag is cleared for the report to reach the shadow.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowMobclickAgent.events.clear();
        WywTagDatabase dict = WywTagDatabase.getInstance();
        // Closing first makes the next call open the file again from disk, so it reads the
        // overwritten bytes.
        dict.close();
        String path = dict.getDictDir() + dict.getDbFileName();
        FileOutputStream out = new FileOutputStream(path);
        // A 4096-byte zero block followed by text is not a valid SQLite file.
        out.write(new byte[4096]);
        out.write("not a database".getBytes());
        out.close();

        // Reading the version opens the file and runs into the corruption.
        dict.getVersion();

        // The report may be sent from another thread, so the test polls until it arrives.
        waitFor(() -> reported() != null);
        Map<String, String> params = reported();
        assertEquals(1, params.size());
        String report = params.get("database_corruption_key");
        assertTrue(report, report.contains(path + "(CRC32: "));
    }

    /**
     * Returns the parameters of the last "database_corruption3" event, or null if there is none.
     * It iterates while holding the list's lock, since a synchronized list does not lock during
     * iteration.
     */
    private static Map<String, String> reported() {
        Map<String, String> params = null;
        synchronized (ShadowMobclickAgent.events) {
            for (Map.Entry<String, Map<String, String>> event : ShadowMobclickAgent.events) {
                if (event.getKey().equals("database_corruption3")) {
                    params = event.getValue();
                }
            }
        }
        return params;
    }
}
