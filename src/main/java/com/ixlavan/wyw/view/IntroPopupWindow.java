/*
 * Builds a scrollable text popup once in the constructor. setIntro changes its text, and show
 * drops it below the anchor given at construction.
 */
package com.ixlavan.wyw.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.utils.BitmapUtils;

/**
 * The whole introduction in a popup under its anchor; a tap outside closes it.
 */
public class IntroPopupWindow {
    private final PopupWindow popupWindow;
    private final View anchor;
    private final TextView introText;

    public IntroPopupWindow(Context context, View anchor) {
        this.anchor = anchor;
        // 16dp of padding on all sides, converted to pixels through BitmapUtils.
        int padding = (int) BitmapUtils.dpToPx(context, 16);
        introText = new TextView(context);
        introText.setPadding(padding, padding, padding, padding);
        introText.setTextColor(ContextCompat.getColor(context, R.color.text_gray_3d3d3d));
        ScrollView content = new ScrollView(context);
        content.addView(introText);
        // Full width, the height of its content, and focusable (the last argument), so it takes
        // input while shown.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set together with outside-touchable so that a touch outside dismisses
        // the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.intro_popup_background)));
        popupWindow.setOutsideTouchable(true);
    }

    public void setIntro(String intro) {
        introText.setText(intro);
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }
}
