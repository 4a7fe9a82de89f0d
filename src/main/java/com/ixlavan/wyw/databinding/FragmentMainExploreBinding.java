/*
 * Binds fragment_main_explore: a content RecyclerView, a LinearLayout loading view, and a
 * FrameLayout fail view with a TextView button. All of them live in one tree, and bind confirms
 * each is present before construction. Code that switches between these views through the fields
 * therefore needs no null checks.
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

public final class FragmentMainExploreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFailView;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final FrameLayout failView;

  @NonNull
  public final LinearLayout loadingView;

  /**
   * Private; only bind builds an instance, after verifying every view.
   */
  private FragmentMainExploreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFailView, @NonNull RecyclerView contentRecyclerView,
      @NonNull FrameLayout failView, @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.btnFailView = btnFailView;
    this.contentRecyclerView = contentRecyclerView;
    this.failView = failView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends LayoutParams. Adding the root happens in the
    // next branch and fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_main_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainExploreBinding bind(@NonNull View rootView) {
    String missingId;
    // The first missing ID ends the block, and its field name goes into the exception; the later
    // IDs are not looked up.
    missingId: {
      TextView btnFailView = rootView.findViewById(R.id.btn_fail_view);
      if (btnFailView == null) {
        missingId = "btnFailView";
        break missingId;
      }

      // This ID is camelCase in the layout, unlike the snake_case IDs beside it, so the resource
      // name is R.id.contentRecyclerView.
      RecyclerView contentRecyclerView = rootView.findViewById(R.id.contentRecyclerView);
      if (contentRecyclerView == null) {
        missingId = "contentRecyclerView";
        break missingId;
      }

      FrameLayout failView = rootView.findViewById(R.id.fail_view);
      if (failView == null) {
        missingId = "failView";
        break missingId;
      }

      // loadingView is read as a LinearLayout. If the layout uses another view type at this ID,
      // the assignment throws ClassCastException.
      LinearLayout loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        missingId = "loadingView";
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentMainExploreBinding((LinearLayout) rootView, btnFailView,
          contentRecyclerView, failView, loadingView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
