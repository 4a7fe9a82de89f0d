/*
 * Wraps the loading dialog layout, exposing its two text views and its LinearLayout root. inflate
 * creates the tree from R.layout.loading_dialog and calls bind. bind requires both text_content
 * and text_loading to be found before it constructs the holder, and otherwise throws a
 * NullPointerException naming the missing one.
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

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textLoading;

  private LoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView textContent,
      @NonNull TextView textLoading) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textLoading = textLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, the root is appended to parent with addView, so parent must not be
   * null in that case.
   */
  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // text_content is looked up first, so a tree missing both views reports "textContent".
    missingId: {
      missingId = "textContent";
      TextView textContent = rootView.findViewById(R.id.text_content);
      if (textContent == null) {
        break missingId;
      }

      missingId = "textLoading";
      TextView textLoading = rootView.findViewById(R.id.text_loading);
      if (textLoading == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LoadingDialogBinding((LinearLayout) rootView, textContent, textLoading);
    }
    // Reached only by a break, with missingId naming the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
