package com.ixlavan.wyw.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlavan.wyw.bean.NoteSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * The article text. A tap reports the tapped character (a run of Latin letters or digits as one
 * word) with its range and offset, a tap off the text reports blank; the ranges given to
 * setNoteInfos are underlined, on this text and on any text set later.
 */
public class UnderLineTextView extends TextView {
    public interface OnTextClickListener {
        void onTextClick(View v, String str, int start, int end, int pos);

        void onBlankClick(View v);
    }

    /** Only the underlines of notes, so that those of the text itself stay. */
    private static class NoteSpan extends UnderlineSpan {
    }

    private OnTextClickListener textClickListener;
    private List<NoteSelection> noteInfos;
    private boolean selectionAtDown;
    private final GestureDetector detector;

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return false;
            }
        });
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        textClickListener = listener;
    }

    public void setNoteInfos(List<NoteSelection> notes) {
        noteInfos = new ArrayList<>(notes);
        applyNotes();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        applyNotes();
    }

    private void applyNotes() {
        // setText runs from TextView's constructor, before the fields exist.
        if (noteInfos == null || !(getText() instanceof Spannable)) {
            return;
        }
        Spannable text = (Spannable) getText();
        for (NoteSpan span : text.getSpans(0, text.length(), NoteSpan.class)) {
            text.removeSpan(span);
        }
        for (NoteSelection note : noteInfos) {
            int start = Math.max(0, note.start);
            int end = Math.min(text.length(), note.end);
            if (start < end) {
                text.setSpan(new NoteSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A tap that only clears a selection reports nothing.
            selectionAtDown = hasSelection();
        }
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        if (textClickListener == null || selectionAtDown) {
            return;
        }
        int pos = offsetAt(x, y);
        CharSequence text = getText();
        if (pos < 0 || Character.isWhitespace(text.charAt(pos))) {
            textClickListener.onBlankClick(this);
            return;
        }
        int start = pos;
        int end = pos + 1;
        if (isWordChar(text.charAt(pos))) {
            while (start > 0 && isWordChar(text.charAt(start - 1))) {
                start--;
            }
            while (end < text.length() && isWordChar(text.charAt(end))) {
                end++;
            }
        }
        textClickListener.onTextClick(this, text.subSequence(start, end).toString(), start, end, pos);
    }

    private static boolean isWordChar(char c) {
        return c < 128 && Character.isLetterOrDigit(c);
    }

    /** The offset of the character under (x, y), or -1 when the point is beside or below the text. */
    private int offsetAt(float x, float y) {
        Layout layout = getLayout();
        if (layout == null || getText().length() == 0) {
            return -1;
        }
        float lx = x - getTotalPaddingLeft() + getScrollX();
        float ly = y - getTotalPaddingTop() + getScrollY();
        if (ly < 0 || ly >= layout.getHeight()) {
            return -1;
        }
        int line = layout.getLineForVertical((int) ly);
        if (lx < layout.getLineLeft(line) || lx >= layout.getLineRight(line)) {
            return -1;
        }
        int pos = layout.getOffsetForHorizontal(line, lx);
        // The nearest boundary can lie after the character under the point.
        if (pos > layout.getLineStart(line) && layout.getPrimaryHorizontal(pos) > lx) {
            pos--;
        }
        return Math.min(pos, getText().length() - 1);
    }
}
