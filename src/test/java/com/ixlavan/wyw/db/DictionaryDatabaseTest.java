/*
 * Checks that the asynchronous wrappers over the shipped tag and formula databases deliver each
 * result on the main thread, under the request code it was asked with. Four tasks that throw are
 * queued first, so the four real queries also show that a failure does not stop the workers. The
 * second test reads the stored style through StyleHelper.
 */
package com.ixlavan.wyw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixlavan.wyw.activity.StandInScreenTest;
import com.ixlavan.wyw.db.formula.FormulaListTable;
import com.ixlavan.wyw.db.formula.FormulaTable;
import com.ixlavan.wyw.db.tag.TagQuery;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryDatabaseTest extends StandInScreenTest {

    @Test
    @SuppressWarnings("unchecked")
    public void asyncQueriesDeliverTheShippedRowsOnTheMainThread() throws Exception {
        // A plain HashMap is enough, because the callback asserts that it runs only on the main
        // thread.
        Map<Integer, Object> results = new HashMap<>();
        BackgroundQueryBase.ResultCallback callback = (what, result) -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            results.put(what, result);
        };
        // Queries that throw, as on a locked or corrupt database, leave every worker serving.
        BackgroundQueryBase failing = new BackgroundQueryBase() {};
        // If a thrown exception ended a worker, the later queries would never report, and the
        // waitFor below would fail.
        for (int i = 0; i < 4; i++) {
            failing.enqueueTask(0, task -> { throw new IllegalStateException("database is locked"); }, null, null);
        }

        // The first argument of each query is its request code and becomes the key in results.
        AsyncWywTagDatabase.getInstance().queryTags(1, callback);
        AsyncFormulaDatabase.getInstance().queryFormulaByIdAndTime(2, 1, 20210101L, callback);
        AsyncFormulaDatabase.getInstance().queryFormulaList(3, 1, 1, callback);
        AsyncFormulaDatabase.getInstance().queryFormulaListByTime(4, 1, 1, 20210101L, callback);
        // All four results must arrive, in any order.
        waitFor(() -> results.size() == 4);

        List<TagQuery.Tag> tags = (List<TagQuery.Tag>) results.get(1);
        assertEquals(3, tags.size());
        assertEquals("学而", tags.get(2).name);
        // The third tag is a child of tag 101.
        assertEquals(101, tags.get(2).parentTagId);
        FormulaTable.FormulaEntry entry = (FormulaTable.FormulaEntry) results.get(2);
        assertEquals("代词；助词，的。", entry.content);
        List<FormulaListTable.FormulaItem> items = (List<FormulaListTable.FormulaItem>) results.get(3);
        assertEquals(2, items.size());
        assertEquals("其", items.get(1).name);
        List<FormulaTable.FormulaEntry> entries = (List<FormulaTable.FormulaEntry>) results.get(4);
        assertEquals(2, entries.size());
        // Formula entries filtered by 20210101 carry that time.
        assertEquals(20210101L, entries.get(0).time);
    }

    @Test
    public void styleHelperGivesTheStoredStyle() {
        assertTrue(StyleHelper.getCachedStyle().contains("line-height: 1.8"));
    }
}
