package com.ixlavan.wyw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports a tap on itself: a tap that no child consumed, i.e. not on the
 * article text, which reports its own taps. A position asked for while new content waits for its
 * layout (a reading position restored right after the text is set) is reached after that layout.
 */
public class ScrollViewToChild extends ScrollView {
    public interface OnGestureListener {
        void onGesture();
    }

    private OnGestureListener gestureListener;
    private int pendingScrollY = -1;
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
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        pendingScrollY = getScrollY() != y && isLayoutRequested() ? y : -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pending = pendingScrollY;
        super.onLayout(changed, l, t, r, b);
        if (pending >= 0) {
            scrollTo(getScrollX(), pending);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
