/*
 * Keeps the caller's text in fullText and, during measure, recomputes the shown text whenever the
 * available width changes. It then sets that text through setText with the cutting flag raised, so
 * the full text is not overwritten. The link is a ClickableSpan, and the LinkMovementMethod set in
 * the constructor is what makes it receive taps.
 */
package com.ixlavan.wyw.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixlavan.wyw.R;

/**
 * A text that shows at most MAX_LINES lines; a longer one is cut there and ends in a "read more"
 * link that calls the ReadDetailListener.
 */
public class ReadDetailTextView extends AppCompatTextView {
    private static final int MAX_LINES = 2;

    public interface ReadDetailListener {
        void onReadDetail();
    }

    private CharSequence fullText;
    /**
     * The width the shown text was built for; -1 forces a rebuild on the next measure.
     */
    private int cutWidth = -1;
    /**
     * True only while onMeasure sets the shown text, so setText leaves fullText and cutWidth
     * alone.
     */
    private boolean cutting;
    private ReadDetailListener listener;

    public ReadDetailTextView(Context context) {
        this(context, null);
    }

    public ReadDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setReadDetailClickListener(ReadDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A caller's setText stores the new full text and resets cutWidth, so the next measure
        // cuts it again.
        if (!cutting) {
            fullText = text;
            cutWidth = -1;
        }
        super.setText(text, type);
    }

    /** Lays the whole text out at each new width and shows it cut to MAX_LINES when it is longer. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (fullText != null && width > 0 && width != cutWidth) {
            cutWidth = width;
            CharSequence shown = fullText;
            Layout layout = new StaticLayout(fullText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getLineCount() > MAX_LINES) {
                String more = getContext().getString(R.string.read_detail);
                int end = Math.max(0, layout.getLineEnd(MAX_LINES - 1) - more.length() - 1);
                SpannableStringBuilder text = new SpannableStringBuilder(fullText, 0, end).append("…");
                int start = text.length();
                text.append(more);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onReadDetail();
                        }
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shown = text;
            }
            cutting = true;
            setText(shown);
            cutting = false;
        }
        // Measures with the shown text already in place, so the height fits the cut version.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
