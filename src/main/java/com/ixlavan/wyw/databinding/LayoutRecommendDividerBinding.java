/*
 * Binds the recommend divider layout, whose only looked-up child is the view with id line_top, to
 * a typed holder. inflate builds the tree and delegates to bind. bind finds that child, casts the
 * root to FrameLayout and builds the instance, or throws a NullPointerException naming "lineTop"
 * if the child is absent.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class LayoutRecommendDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View lineTop;

  private LayoutRecommendDividerBinding(@NonNull FrameLayout rootView, @NonNull View lineTop) {
    this.rootView = rootView;
    this.lineTop = lineTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecommendDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly by addView.
   */
  @NonNull
  public static LayoutRecommendDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recommend_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendDividerBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "lineTop";
      View lineTop = rootView.findViewById(R.id.line_top);
      if (lineTop == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutRecommendDividerBinding((FrameLayout) rootView, lineTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
