/*
 * Draws a fixed-style ring whose arc length follows the value passed to setProgress, which clamps
 * it and triggers a redraw.
 */
package com.ixlavan.wyw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring around the play button: a grey track and an arc for the progress, 0 to 100.
 */
public class CircleSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3dp converted to pixels, e.g. 9px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        // arc copies the track's style and width, and then only its colour changes.
        arc.set(track);
        arc.setColor(Color.rgb(0x8B, 0x45, 0x13));
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroked edge inside the view.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise 3.6 degrees per unit, e.g.
        // progress 25 sweeps 90 degrees.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, arc);
    }
}
