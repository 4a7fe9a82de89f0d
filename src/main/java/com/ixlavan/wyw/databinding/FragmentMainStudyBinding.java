/*
 * Gives typed access to the five named views of the fragment_main_study layout, under a
 * LinearLayout root. inflate inflates the layout, optionally adds it to a parent and then defers
 * to bind. bind looks up each view by ID and either constructs the binding or throws, naming the
 * first view it could not find.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class FragmentMainStudyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout btnSearch;

  @NonNull
  public final TextView btnZiciIndex;

  @NonNull
  public final LinearLayout recommendContentLayout;

  @NonNull
  public final TextView textFail;

  @NonNull
  public final TextView textLoading;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private FragmentMainStudyBinding(@NonNull LinearLayout root, @NonNull FrameLayout btnSearch,
      @NonNull TextView btnZiciIndex, @NonNull LinearLayout recommendContentLayout,
      @NonNull TextView textFail, @NonNull TextView textLoading) {
    this.root = root;
    this.btnSearch = btnSearch;
    this.btnZiciIndex = btnZiciIndex;
    this.recommendContentLayout = recommendContentLayout;
    this.textFail = textFail;
    this.textLoading = textLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainStudyBinding bind(@NonNull View rootView) {
    // Holds the name of the lookup in progress, so a break leaves it pointing at the failed one,
    // e.g. "recommendContentLayout" when the third lookup returns null.
    String missingId;
    missingId: {
      missingId = "btnSearch";
      FrameLayout btnSearch = rootView.findViewById(R.id.btn_search);
      if (btnSearch == null) {
        break missingId;
      }

      missingId = "btnZiciIndex";
      TextView btnZiciIndex = rootView.findViewById(R.id.btn_zici_index);
      if (btnZiciIndex == null) {
        break missingId;
      }

      missingId = "recommendContentLayout";
      LinearLayout recommendContentLayout = rootView.findViewById(R.id.recommend_content_layout);
      if (recommendContentLayout == null) {
        break missingId;
      }

      missingId = "textFail";
      // textFail and textLoading use the same IDs as in FragmentMainRecommendBinding, but each
      // binding searches only its own root.
      TextView textFail = rootView.findViewById(R.id.text_fail);
      if (textFail == null) {
        break missingId;
      }

      missingId = "textLoading";
      TextView textLoading = rootView.findViewById(R.id.text_loading);
      if (textLoading == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; otherwise
      // ClassCastException is thrown.
      return new FragmentMainStudyBinding((LinearLayout) rootView, btnSearch, btnZiciIndex,
          recommendContentLayout, textFail, textLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
