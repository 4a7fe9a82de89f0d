/*
 * Robolectric tests of the character index screen, which lists characters in groups by pinyin
 * initial, each group under a header row. They cover the letter strip that scrolls the list and
 * shows a letter tip, the search dialog that jumps to a character, and the dialog that shows a
 * character's pinyin and meaning. setUp waits until the list has rows, because the rows arrive
 * after the activity is set up. Each test then drives the main looper through settle so that
 * posted work and delayed hides run before the assertions.
 */
package com.ixlavan.wyw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.net.netbean.WywZiciBean;
import com.ixlavan.wyw.view.HanziDialog;
import com.ixlavan.wyw.view.LetterListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class ZiIndexActivityTest extends StandInScreenTest {
    private ZiIndexActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // The study tab's index button starts it with no extras.
        activity = Robolectric.buildActivity(ZiIndexActivity.class, new Intent(app, ZiIndexActivity.class)).setup().get();
        list = activity.findViewById(R.id.list_content);
        // Positions read later are only meaningful once the data has loaded, so setup blocks until
        // the adapter reports rows.
        waitFor(() -> list.getCount() > 0);
    }

    @Test
    public void listsGroupsAndMovesWithTheLetterStrip() {
        // A(爱安) B(白百北) C(才草城) D(道得) X(学习贤): a header row before each group.
        assertEquals(18, list.getCount());
        WywZiciBean header = (WywZiciBean) list.getItemAtPosition(3);
        assertTrue(header.isGroup());
        assertEquals("B", header.getPyType());
        assertEquals("白", ((WywZiciBean) list.getItemAtPosition(4)).getZi());
        assertEquals(View.GONE, activity.findViewById(R.id.text_loading).getVisibility());

        LetterListView strip = activity.findViewById(R.id.letterView);
        // A touch at 1.5/5 of the strip's height is expected to land on B, the second letter, and
        // the list should then jump to B's header at row 3.
        float y = strip.getHeight() * 1.5f / 5;
        strip.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        settle(0);
        TextView tips = activity.findViewById(R.id.letter_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("B", tips.getText().toString());
        assertEquals(3, list.getFirstVisiblePosition());
        // The tip hides itself after a delay, and 600 ms plus settle's margin is expected to be
        // past it.
        settle(600);
        assertEquals(View.GONE, tips.getVisibility());

        // Scrolling so that a row inside group A is first moves the strip's highlight back to A;
        // the test reads that private field by reflection.
        list.setSelection(1);
        settle(0);
        assertEquals("A", ReflectionHelpers.getField(strip, "selectedLetter"));
    }

    @Test
    public void jumpGoesToTheCharacterAndIgnoresUnknownOnes() {
        jump("百");
        // 百 is row 5: header B at 3, 白 at 4, 百 at 5.
        assertEquals(5, list.getFirstVisiblePosition());
        // A character missing from the list leaves the position unchanged, and jump still requires
        // the dialog to close.
        jump("龘");
        assertEquals(5, list.getFirstVisiblePosition());
    }

    @Test
    public void tappingACharacterShowsItsPinyinAndMeaning() {
        // Row 4 is 白, whose dialog is found by the tag "hanzi_dialog".
        list.performItemClick(null, 4, 4);
        settle(0);
        HanziDialog dialog = (HanziDialog) activity.getSupportFragmentManager().findFragmentByTag("hanzi_dialog");
        TextView pinyin = dialog.getView().findViewById(R.id.pinyin);
        waitFor(() -> pinyin.length() > 0);
        assertEquals("bái", pinyin.getText().toString());
        assertTrue(((TextView) dialog.getView().findViewById(R.id.hanzi_desc)).getText().toString().startsWith("白色"));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.progress_parsing).getVisibility());

        // A dialog opened directly for a character with no entry must show the not-included
        // message instead of a meaning.
        HanziDialog unknown = new HanziDialog();
        unknown.setHanzi("龘");
        unknown.show(activity.getSupportFragmentManager(), "unknown");
        settle(0);
        TextView message = unknown.getView().findViewById(R.id.result_textview);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("没有收录这个字", message.getText().toString());
    }

    /**
     * Opens the search dialog from the search button, types the text, confirms, and fails unless
     * the dialog has closed.
     */
    private void jump(String text) {
        activity.findViewById(R.id.btn_search).performClick();
        settle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_search_input)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        settle(0);
        assertFalse(dialog.isShowing());
    }

    /**
     * Idles the main looper for millis plus a 50 ms margin, so work due exactly at millis has run;
     * settle(0) runs only what is already due.
     */
    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 50));
    }
}
