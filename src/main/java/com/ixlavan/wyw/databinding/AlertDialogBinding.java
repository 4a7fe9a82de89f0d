/*
 * Binds the alert_dialog layout to its cancel and OK buttons, a split-line image and a content
 * text. inflate creates the view tree and bind resolves the four required children in order. The
 * binding is built only if all four are found; otherwise the exception names the first that is
 * not.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class AlertDialogBinding implements ViewBinding {
  /**
   * Top-level view of the dialog content, returned by getRoot for use as a dialog's view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final ImageView imageSplitLine;

  @NonNull
  public final TextView textContent;

  private AlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull ImageView imageSplitLine, @NonNull TextView textContent) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.imageSplitLine = imageSplitLine;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the dialog layout's root.
    // Attachment, if asked for, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The search stops at the first null. For example, when only image_split_line is absent, both
    // buttons are found first and the message ends in "imageSplitLine".
    missingId: {
      id = R.id.button_cancel;
      missingId = "buttonCancel";
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      missingId = "buttonOk";
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.image_split_line;
      missingId = "imageSplitLine";
      ImageView imageSplitLine = rootView.findViewById(id);
      if (imageSplitLine == null) {
        break missingId;
      }

      id = R.id.text_content;
      missingId = "textContent";
      TextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      // Requires the root of alert_dialog to be a LinearLayout; any other type throws on this
      // cast.
      return new AlertDialogBinding((LinearLayout) rootView, buttonCancel, buttonOk, imageSplitLine,
          textContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
