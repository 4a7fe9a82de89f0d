/*
 * Custom view whose letters come from setListData. onDraw splits the height into equal slots, and
 * onTouchEvent maps the finger's y to the same slot, selecting that letter and calling the
 * listener. touchedIndex remembers the last slot during a gesture so that each slot is reported
 * once, and it resets on lift or cancel.
 */
package com.ixlavan.wyw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlavan.wyw.R;

/**
 * A vertical strip of index letters, one equal slot each. Touching or sliding over it reports the
 * letter under the finger; the selected letter is drawn in the accent colour.
 */
public class LetterListView extends View {

    public interface LetterTouchListener {
        void onTouchingLetterChanged(String letter);
    }

    /**
     * Starts empty, so drawing and touch do nothing until data is set.
     */
    private String[] letters = new String[0];
    private String selectedLetter;
    private int touchedIndex = -1;
    private LetterTouchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListData(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
        this.listener = listener;
    }

    public void setSelectedLetter(String letter) {
        selectedLetter = letter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        // For example, a height of 260 with 26 letters gives 10px slots.
        float slot = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(letters[i].equals(selectedLetter)
                    ? R.color.yellow_cead53 : R.color.text_gray_3d3d3d));
            // Centres each letter vertically in its slot: the baseline is the slot top plus half
            // of the slot height minus the text's ascent and descent.
            canvas.drawText(letters[i], getWidth() / 2f, slot * i + (slot - paint.ascent() - paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            return true;
        }
        // The slot is y over height times the count, clamped: y 135 on a 260px strip of 26 gives
        // 13, and a finger dragged above or below the strip selects the first or last letter.
        int index = Math.max(0, Math.min(letters.length - 1, (int) (event.getY() / getHeight() * letters.length)));
        // A letter is reported once as the finger enters its slot.
        if (index != touchedIndex) {
            touchedIndex = index;
            setSelectedLetter(letters[index]);
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        return true;
    }
}
