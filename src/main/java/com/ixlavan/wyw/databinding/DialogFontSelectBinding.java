/*
 * Binds dialog_font_select, a LinearLayout holding a close button and a RecyclerView for font
 * choices. inflate creates the tree and hands it to bind, which resolves both children and throws
 * with the first missing field name. Both fields are final and set only by the private
 * constructor.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class DialogFontSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final RecyclerView fontRecyclerview;

  private DialogFontSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull RecyclerView fontRecyclerview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.fontRecyclerview = fontRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFontSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFontSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the font dialog's root is what bind receives. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_font_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFontSelectBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // btn_close is searched before font_recyclerview; whichever lookup first returns null is the
    // one named in the exception.
    missingId: {
      id = R.id.btn_close;
      missingId = "btnClose";
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.font_recyclerview;
      missingId = "fontRecyclerview";
      RecyclerView fontRecyclerview = rootView.findViewById(id);
      if (fontRecyclerview == null) {
        break missingId;
      }

      // The root of dialog_font_select must be a LinearLayout or the cast throws a
      // ClassCastException.
      return new DialogFontSelectBinding((LinearLayout) rootView, btnClose, fontRecyclerview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
