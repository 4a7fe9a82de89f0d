package com.ixlavan.wyw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports a tap on itself: a tap that no child consumed, i.e. not on the
 * article text, which reports its own taps.
 */
public class ScrollViewToChild extends ScrollView {
    public interface OnGestureListener {
        void onGesture();
    }

    private OnGestureListener gestureListener;
    private final GestureDetector detector;

    public ScrollViewToChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onGesture();
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
