package com.ixlavan.wyw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.ixlavan.wyw.analytics.ShadowMobclickAgent;
import com.ixlavan.wyw.db.tag.FormulaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class CorruptionHandlerTest {

    @Test
    public void corruptDictionaryIsReportedUnderItsEventAndKey() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowMobclickAgent.events.clear();
        FormulaDatabase dict = FormulaDatabase.getInstance();
        dict.close();
        String path = dict.getDictDir() + dict.getDbFileName();
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[4096]);
        out.write("not a database".getBytes());
        out.close();

        dict.getVersion();

        Map<String, String> params = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (params == null && System.currentTimeMillis() < deadline) {
            synchronized (ShadowMobclickAgent.events) {
                for (Map.Entry<String, Map<String, String>> event : ShadowMobclickAgent.events) {
                    if (event.getKey().equals("database_corruption3")) {
                        params = event.getValue();
                    }
                }
            }
            Thread.sleep(10);
        }
        assertEquals(1, params.size());
        String report = params.get("database_corruption_key");
        assertTrue(report, report.contains(path + "(CRC32: "));
    }
}
