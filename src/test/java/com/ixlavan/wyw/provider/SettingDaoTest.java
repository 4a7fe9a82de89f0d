/*
 * Checks that each SettingDao value written to the app's Wyw.db reads back, and that a database
 * written at schema version 1 or 2 keeps its existing settings row once it is upgraded. setUp
 * clears the provider's static helper so that every test opens its own database file. oldDatabase
 * first writes the old schema and one row straight to disk. assertUpgradedKeepingSettings then
 * makes the first SettingDao calls, and these open the file through the provider, which runs the
 * upgrade. After the upgrade, the floating-play setting, which the old table lacked, reads as off
 * and can then be written.
 */
package com.ixlavan.wyw.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingDaoTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The provider keeps its helper in a static field; each test starts from its own Wyw.db.
        ReflectionHelpers.setStaticField(WywProvider.class, "dbHelper", null);
    }

    @Test
    public void eachSettingReadsBackAndFloatingPlayDefaultsOff() {
        // On a fresh database the floating-play flag reads false before anything has written it.
        assertFalse(SettingDao.isAllowPlayFloat(app));

        assertTrue(SettingDao.setAllowPlayFloat(app, true));
        assertTrue(SettingDao.isAllowPlayFloat(app));
        assertTrue(SettingDao.setLearnPhase(app, 3));
        assertEquals(3, SettingDao.getLearnPhase(app));
        // A write of phase 4 reports false and leaves the earlier value of 3 stored.
        assertFalse(SettingDao.setLearnPhase(app, 4));
        assertEquals(3, SettingDao.getLearnPhase(app));
        assertTrue(SettingDao.setRecordHistory(app, true));
        assertTrue(SettingDao.getRecordHistory(app));
        assertTrue(SettingDao.setSdcardPath(app, "/storage/wyw"));
        assertEquals("/storage/wyw", SettingDao.getSdcardPath(app));
    }

    @Test
    public void version1DatabaseUpgradesKeepingSettings() {
        SQLiteDatabase db = oldDatabase(1);
        // The direct handle is closed so that the provider's own helper is the next one to open
        // the file and find the old version.
        db.close();
        assertUpgradedKeepingSettings();
        // The version-1 file holds only the setting table, so a non-null cursor for the download
        // URI shows that the upgrade created the download table.
        Cursor download = app.getContentResolver().query(WywProvider.downloadUri, null, null, null, null);
        assertNotNull(download);
        download.close();
    }

    @Test
    public void version2DatabaseUpgradesKeepingSettings() {
        SQLiteDatabase db = oldDatabase(2);
        // A version-2 file already had a download table, so this file gets one with only the id
        // and resource_name columns.
        db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT, resource_name TEXT)");
        db.close();
        assertUpgradedKeepingSettings();
    }

    private SQLiteDatabase oldDatabase(int version) {
        // The file goes to the exact path the helper opens, and the databases directory is created
        // first so that opening can succeed in a fresh app.
        File file = app.getDatabasePath(WywDatabaseHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE setting (_id INTEGER PRIMARY KEY AUTOINCREMENT, learn_phase INTEGER,"
                + " record_history INTEGER, sdcard_path TEXT)");
        // The single row stores phase 2, record history 1 (read back as true) and '/old/path',
        // which are the values that assertUpgradedKeepingSettings expects after the upgrade.
        db.execSQL("INSERT INTO setting VALUES (1, 2, 1, '/old/path')");
        // setVersion writes SQLite's user_version. SQLiteOpenHelper compares this value with its
        // own version to decide whether onUpgrade runs.
        db.setVersion(version);
        return db;
    }

    private void assertUpgradedKeepingSettings() {
        // This first read is what opens the database through the provider and so triggers the
        // upgrade.
        assertEquals(2, SettingDao.getLearnPhase(app));
        assertTrue(SettingDao.getRecordHistory(app));
        assertEquals("/old/path", SettingDao.getSdcardPath(app));
        assertFalse(SettingDao.isAllowPlayFloat(app));
        // Writing the new flag after the upgrade shows that its storage exists and works, not just
        // that it has a default.
        assertTrue(SettingDao.setAllowPlayFloat(app, true));
        assertTrue(SettingDao.isAllowPlayFloat(app));
    }
}
