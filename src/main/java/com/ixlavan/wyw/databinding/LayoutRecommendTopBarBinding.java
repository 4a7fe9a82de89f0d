/*
 * Holds the four views of the recommend top bar layout: a LinearLayout, a RelativeLayout and two
 * TextViews, under a FrameLayout root. Inflating goes through bind, which fetches the children in
 * a fixed order: tag_item_layout, tag_layout, tag_more, tag_name. The holder is built only when
 * all four are present. A missing child stops the lookup and raises a NullPointerException
 * carrying that child's field name.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class LayoutRecommendTopBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout tagItemLayout;

  @NonNull
  public final RelativeLayout tagLayout;

  @NonNull
  public final TextView tagMore;

  @NonNull
  public final TextView tagName;

  /**
   * Private; only bind creates instances, and only after every lookup has succeeded.
   */
  private LayoutRecommendTopBarBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout tagItemLayout, @NonNull RelativeLayout tagLayout,
      @NonNull TextView tagMore, @NonNull TextView tagName) {
    this.rootView = rootView;
    this.tagItemLayout = tagItemLayout;
    this.tagLayout = tagLayout;
    this.tagMore = tagMore;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is left detached and has no layout params
   * taken from a parent.
   */
  @NonNull
  public static LayoutRecommendTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recommend_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendTopBarBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Example: if tag_more is missing, tagItemLayout and tagLayout are found first, missingId
    // becomes "tagMore", and control leaves the block for the throw.
    missingId: {
      missingId = "tagItemLayout";
      LinearLayout tagItemLayout = rootView.findViewById(R.id.tag_item_layout);
      if (tagItemLayout == null) {
        break missingId;
      }

      missingId = "tagLayout";
      RelativeLayout tagLayout = rootView.findViewById(R.id.tag_layout);
      if (tagLayout == null) {
        break missingId;
      }

      missingId = "tagMore";
      TextView tagMore = rootView.findViewById(R.id.tag_more);
      if (tagMore == null) {
        break missingId;
      }

      missingId = "tagName";
      TextView tagName = rootView.findViewById(R.id.tag_name);
      if (tagName == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a different root type throws ClassCastException.
      return new LayoutRecommendTopBarBinding((FrameLayout) rootView, tagItemLayout, tagLayout,
          tagMore, tagName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
