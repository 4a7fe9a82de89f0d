/*
 * Drives the article screen's text actions against the server's article 101: selecting a range and
 * choosing a menu item, tapping a character to open its note list or the character dialog, and
 * adding or deleting notes. Tests switch the logged-in user with login without reloading the
 * screen. They wait for underline spans to appear or vanish at the exact offsets named in the
 * class comment. Taps go straight to the view's listener, and selections call the custom
 * action-mode callback directly with a RoboMenu and FakeActionMode.
 */
package com.ixlavan.wyw.activity;

import static com.ixlavan.wyw.activity.WywDetailActivityTest.loaded;
import static com.ixlavan.wyw.activity.WywDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.view.UnderLineTextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

/** Article 101: 子曰：“学而时习之，不亦说乎？有朋自远方来…; user 1's note covers 学而时习之 [4, 9). */
public class ArticleNotesTest extends StandInScreenTest {
    private static final String USER_1 = "13800000001";
    private static final String USER_2 = "13800000002";

    @Test
    public void aSelectedPassageGetsANoteAndIsUnderlined() throws Exception {
        login(USER_2);
        WywDetailActivity a = loaded(1, "论语", 101, false);
        UnderLineTextView content = a.findViewById(R.id.articleContentText);
        // Offsets 15 to 21 cover 有朋自远方来. The callback fills the menu with 3 items before the
        // add-note item is chosen.
        assertEquals(3, selectAndChoose(content, 15, 21, R.id.add_note_id).size());
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("原文：有朋自远方来", ((TextView) add.findViewById(R.id.yuanwen_text)).getText().toString());
        click(add, R.id.dialog_article_add_btn);
        // Clicking add with the edit box still empty gives the content_empty toast, and the same
        // dialog is reused for the filled-in attempt below.
        assertEquals(a.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.dialog_article_edit_text)).setText("朋：志同道合的人");
        click(add, R.id.dialog_article_add_btn);
        // The underline arrives asynchronously, so the test waits for a span exactly over [15, 21)
        // instead of checking at once.
        waitFor(() -> underlined(content, 15, 21));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isShowing());
    }

    @Test
    public void aTapOnANoteListsItsNotesWithDeleteForOwnNotesOnly() throws Exception {
        login(USER_1);
        WywDetailActivity a = loaded(1, "论语", 101, false);
        UnderLineTextView content = a.findViewById(R.id.articleContentText);
        // Waiting for user 1's span over [4, 9) shows that the notes have loaded before any tap.
        waitFor(() -> underlined(content, 4, 9));

        // The screen keeps its underlines across the login switch. Tapping the same note as user 2
        // therefore lists a note user 2 does not own, and its delete button must be invisible.
        login(USER_2);
        // Offset 6 is 时, inside the noted range [4, 9).
        Dialog list = tapForDialog(content, 6);
        assertEquals("原文：学而时习之", ((TextView) list.findViewById(R.id.yuanwen_text)).getText().toString());
        assertEquals("习：温习、实习。", text(row(list), R.id.note_text));
        assertEquals(View.INVISIBLE, row(list).findViewById(R.id.btn_delete).getVisibility());
        // Adding from the list closes the list and opens the add dialog, quoting the same passage.
        click(list, R.id.btn_add_poem_note);
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("原文：学而时习之", ((TextView) add.findViewById(R.id.yuanwen_text)).getText().toString());
        assertFalse(list.isShowing());
        cancelClosesTheKeyboard(add);

        login(USER_1);
        list = tapForDialog(content, 6);
        assertEquals(View.VISIBLE, row(list).findViewById(R.id.btn_delete).getVisibility());
        row(list).findViewById(R.id.btn_delete).performClick();
        // Delete asks for confirmation. After OK, the underline goes and the list dialog's adapter
        // ends with no items.
        click(ShadowDialog.getLatestDialog(), R.id.button_ok);
        waitFor(() -> !underlined(content, 4, 9));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.note_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void addingANoteWithoutLoginOpensTheLoginScreen() throws Exception {
        // No login call is made here, so choosing add-note must start the login screen.
        WywDetailActivity a = loaded(1, "论语", 101, false);
        selectAndChoose(a.findViewById(R.id.articleContentText), 15, 21, R.id.add_note_id);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(PhoneAuthCodeLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void baikeAndHanyuOpenTheSelectedWord() throws Exception {
        WywDetailActivity a = loaded(1, "论语", 101, false);
        TextView content = a.findViewById(R.id.articleContentText);
        // The expected query is the URL-encoded UTF-8 form of the text selected at offsets 15 to
        // 17.
        String word = URLEncoder.encode("有朋", "UTF-8");
        selectAndChoose(content, 15, 17, R.id.baidu_search_id);
        Intent baike = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, baike.getAction());
        assertEquals("https://wapbaike.baidu.com/search/word?word=" + word, baike.getDataString());
        selectAndChoose(content, 15, 17, R.id.baike_search_id);
        assertEquals("https://hanyu.baidu.com/s?ptype=zici&wd=" + word, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTappedCharacterAndTheZiButtonOpenTheCharacterDialog() throws Exception {
        WywDetailActivity a = loaded(1, "论语", 101, false);
        // The character dialog is added to the child fragment manager of the fragment tagged
        // yuanwen, so it is looked up there, not in the activity's manager.
        Fragment content = a.getSupportFragmentManager().findFragmentByTag("yuanwen");
        tapChar(a.findViewById(R.id.articleContentText), 15);
        DialogFragment hanzi = (DialogFragment) content.getChildFragmentManager().findFragmentByTag("hanzi_dialog");
        assertEquals("有", text(hanzi.getView(), R.id.hanzi));
        hanzi.dismiss();

        // The zi button opens an input dialog. OK closes it and shows the character dialog for the
        // typed character.
        a.findViewById(R.id.btn_zi_search).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_search_input)).setText("学");
        click(input, R.id.btn_ok);
        hanzi = (DialogFragment) content.getChildFragmentManager().findFragmentByTag("hanzi_dialog");
        assertEquals("学", text(hanzi.getView(), R.id.hanzi));
        assertFalse(input.isShowing());
    }

    /** Selects [start, end) and picks a menu item as the selection's action mode does; returns the menu. */
    private static Menu selectAndChoose(TextView text, int start, int end, int itemId) throws Exception {
        text.requestFocus();
        Selection.setSelection((Spannable) text.getText(), start, end);
        // onCreateActionMode fills the menu through the fake mode's MenuInflater, and
        // onActionItemClicked then handles the chosen item as if it had been tapped.
        ActionMode.Callback callback = text.getCustomSelectionActionModeCallback();
        Menu menu = new RoboMenu(text.getContext());
        ActionMode mode = new FakeActionMode(text);
        callback.onCreateActionMode(mode, menu);
        callback.onActionItemClicked(mode, menu.findItem(itemId));
        // Runs main-thread work posted by the item, such as showing a dialog or starting an
        // activity.
        idle();
        return menu;
    }

    /**
     * A tap on character pos, handed on as the text view reports it: Robolectric's default (legacy)
     * text layout measures no single character, so no touch point can be found for it.
     */
    private static void tapChar(TextView text, int pos) throws Exception {
        // The listener is read from the view's private field and called with a one-character
        // range. These are the arguments onTap produces for any character outside ASCII letters
        // and digits, such as these CJK ones.
        UnderLineTextView.OnTextClickListener listener = ReflectionHelpers.getField(text, "textClickListener");
        listener.onTextClick(text, text.getText().subSequence(pos, pos + 1).toString(), pos, pos + 1, pos);
        idle();
    }

    private static Dialog tapForDialog(TextView text, int pos) throws Exception {
        tapChar(text, pos);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog fills its list only after the notes arrive, so the dialog is returned once
        // the RecyclerView has its first child.
        waitFor(() -> ((RecyclerView) dialog.findViewById(R.id.note_recyclerview)).getChildCount() > 0);
        return dialog;
    }

    private static View row(Dialog list) {
        // First laid-out row of the note list, or null while it has none.
        return ((RecyclerView) list.findViewById(R.id.note_recyclerview)).getChildAt(0);
    }

    private static boolean underlined(TextView text, int start, int end) {
        // getSpans returns every UnderlineSpan that touches the range, including those of other
        // notes. Only a span with exactly these bounds counts.
        for (UnderlineSpan span : ((Spanned) text.getText()).getSpans(start, end, UnderlineSpan.class)) {
            Spanned s = (Spanned) text.getText();
            if (s.getSpanStart(span) == start && s.getSpanEnd(span) == end) return true;
        }
        return false;
    }

    private static void click(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Minimal ActionMode for calling the callback: getMenuInflater is the only method that does
     * work, so the callback can inflate its menu. Every other method does nothing or returns null.
     */
    private static class FakeActionMode extends ActionMode {
        private final TextView text;

        FakeActionMode(TextView text) {
            this.text = text;
        }

        @Override public void setTitle(CharSequence title) { }
        @Override public void setTitle(int resId) { }
        @Override public void setSubtitle(CharSequence subtitle) { }
        @Override public void setSubtitle(int resId) { }
        @Override public void setCustomView(View view) { }
        @Override public void invalidate() { }
        @Override public void finish() { }
        @Override public Menu getMenu() { return null; }
        @Override public CharSequence getTitle() { return null; }
        @Override public CharSequence getSubtitle() { return null; }
        @Override public View getCustomView() { return null; }
        @Override public MenuInflater getMenuInflater() { return new MenuInflater(text.getContext()); }
    }
}
