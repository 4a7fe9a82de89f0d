/*
 * Wraps the list footer layout, exposing a progress bar and a tip text view under a LinearLayout
 * root. inflate builds the tree from R.layout.recyclerview_footer_view and passes it to bind. bind
 * requires both children, and throws a NullPointerException naming the first one it cannot find.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class RecyclerviewFooterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar footerProgress;

  @NonNull
  public final TextView footerTip;

  private RecyclerviewFooterViewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar footerProgress, @NonNull TextView footerTip) {
    this.rootView = rootView;
    this.footerProgress = footerProgress;
    this.footerTip = footerTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is appended to parent by addView, so a null parent fails
   * there. With false, parent only shapes the root's layout params.
   */
  @NonNull
  public static RecyclerviewFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recyclerview_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewFooterViewBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // footer_progress is checked before footer_tip, so a tree without either reports
    // "footerProgress".
    missingId: {
      missingId = "footerProgress";
      ProgressBar footerProgress = rootView.findViewById(R.id.footer_progress);
      if (footerProgress == null) {
        break missingId;
      }

      missingId = "footerTip";
      TextView footerTip = rootView.findViewById(R.id.footer_tip);
      if (footerTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RecyclerviewFooterViewBinding((LinearLayout) rootView, footerProgress, footerTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
