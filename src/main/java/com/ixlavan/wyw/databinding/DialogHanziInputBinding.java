/*
 * Binds dialog_hanzi_input, exposing its EditText and an OK TextView under a LinearLayout root.
 * inflate feeds bind, which throws if either view is absent.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class DialogHanziInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final EditText editSearchInput;

  /**
   * Private; bind is the sole caller and passes only views it has already null-checked.
   */
  private DialogHanziInputBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk,
      @NonNull EditText editSearchInput) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.editSearchInput = editSearchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHanziInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHanziInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies LayoutParams. Attaching is the explicit
    // addView that follows, which throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_hanzi_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHanziInputBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookup order decides the message: with both views missing, only "btnOk" is reported.
    missingId: {
      TextView btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        missingId = "btnOk";
        break missingId;
      }

      EditText editSearchInput = rootView.findViewById(R.id.edit_search_input);
      if (editSearchInput == null) {
        missingId = "editSearchInput";
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new DialogHanziInputBinding((LinearLayout) rootView, btnOk, editSearchInput);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
