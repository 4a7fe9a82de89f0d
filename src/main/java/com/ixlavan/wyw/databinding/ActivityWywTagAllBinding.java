/*
 * Wraps the activity_wyw_tag_all layout so callers reach its back button, fail-view button, fail
 * container, loading container and tag RecyclerView as typed fields instead of repeated lookups.
 * Either inflate overload builds the view tree and passes it to bind, which resolves every child
 * by id and calls the private constructor only after all five are found. bind can also be called
 * directly on a tree inflated elsewhere. Every field is final and set once, so a binding holds no
 * state beyond these view references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class ActivityWywTagAllBinding implements ViewBinding {
  /**
   * Top-level view of the layout; getRoot hands it out, for example to set as an activity's
   * content or to add to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnFailView;

  @NonNull
  public final FrameLayout failView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RecyclerView tagRecyclerView;

  private ActivityWywTagAllBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnFailView, @NonNull FrameLayout failView,
      @NonNull LinearLayout loadingView, @NonNull RecyclerView tagRecyclerView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFailView = btnFailView;
    this.failView = failView;
    this.loadingView = loadingView;
    this.tagRecyclerView = tagRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWywTagAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWywTagAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true, so the parent only supplies layout
    // parameters and the inflater returns the new root rather than the parent. The root is then
    // added by hand. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_wyw_tag_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWywTagAllBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each lookup records the field name before searching, and the first view not found breaks out
    // of this labeled block. The exception then names exactly that view: a tree without
    // btn_fail_view gives "Missing required view with ID: btnFailView", and later ids are never
    // searched.
    missingId: {
      id = R.id.btn_back;
      missingId = "btnBack";
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_fail_view;
      missingId = "btnFailView";
      TextView btnFailView = rootView.findViewById(id);
      if (btnFailView == null) {
        break missingId;
      }

      id = R.id.fail_view;
      missingId = "failView";
      FrameLayout failView = rootView.findViewById(id);
      if (failView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      missingId = "loadingView";
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      missingId = "tagRecyclerView";
      RecyclerView tagRecyclerView = rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityWywTagAllBinding((LinearLayout) rootView, btnBack, btnFailView, failView,
          loadingView, tagRecyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
