/*
 * Wraps the dialog_font_setting layout so callers get typed, non-null references to its close,
 * font-select and three font-size TextViews. Both inflate overloads end in bind, which resolves
 * every child by ID once and then passes them to the private constructor. getRoot returns the
 * LinearLayout that holds them all, and the fields point into that same tree.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class DialogFontSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnFontSelect;

  @NonNull
  public final TextView btnFontSizeLarge;

  @NonNull
  public final TextView btnFontSizeSmall;

  @NonNull
  public final TextView btnFontSizeText;

  /**
   * Private so bind is the only way in, which means every field has already been found and checked
   * for null.
   */
  private DialogFontSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnFontSelect, @NonNull TextView btnFontSizeLarge,
      @NonNull TextView btnFontSizeSmall, @NonNull TextView btnFontSizeText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFontSelect = btnFontSelect;
    this.btnFontSizeLarge = btnFontSizeLarge;
    this.btnFontSizeSmall = btnFontSizeSmall;
    this.btnFontSizeText = btnFontSizeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no LayoutParams are generated for the root during inflation, so whoever adds
   * the root later decides its size.
   */
  @NonNull
  public static DialogFontSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFontSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies LayoutParams. Attaching is
    // done separately below, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_font_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFontSettingBinding bind(@NonNull View rootView) {
    String missingId;
    // Labelled block: each lookup that returns null records the field name and breaks out to the
    // throw, so only the first missing view is reported. Reaching the return means all five were
    // found.
    missingId: {
      TextView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        missingId = "btnClose";
        break missingId;
      }

      TextView btnFontSelect = rootView.findViewById(R.id.btn_font_select);
      if (btnFontSelect == null) {
        missingId = "btnFontSelect";
        break missingId;
      }

      TextView btnFontSizeLarge = rootView.findViewById(R.id.btn_font_size_large);
      if (btnFontSizeLarge == null) {
        missingId = "btnFontSizeLarge";
        break missingId;
      }

      TextView btnFontSizeSmall = rootView.findViewById(R.id.btn_font_size_small);
      if (btnFontSizeSmall == null) {
        missingId = "btnFontSizeSmall";
        break missingId;
      }

      TextView btnFontSizeText = rootView.findViewById(R.id.btn_font_size_text);
      if (btnFontSizeText == null) {
        missingId = "btnFontSizeText";
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogFontSettingBinding((LinearLayout) rootView, btnClose, btnFontSelect,
          btnFontSizeLarge, btnFontSizeSmall, btnFontSizeText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
