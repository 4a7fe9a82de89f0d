/*
 * Binds the activity_wyw_favorite_list layout. inflate builds the tree, whose root is a
 * LinearLayout, and bind looks up a back button, an empty view, the favorites RecyclerView and a
 * loading view by ID. bind checks the four views in order and throws a NullPointerException naming
 * the first missing one. Otherwise it stores all four in final fields with the root.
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

public final class ActivityWywFavoriteListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  /**
   * A FrameLayout here; in the search screen binding, the field of the same name is a TextView.
   */
  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final RecyclerView favoriteRecyclerView;

  @NonNull
  public final LinearLayout loadingView;

  /**
   * Private, so every instance comes from bind with all four views found.
   */
  private ActivityWywFavoriteListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack, @NonNull FrameLayout emptyView,
      @NonNull RecyclerView favoriteRecyclerView, @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.emptyView = emptyView;
    this.favoriteRecyclerView = favoriteRecyclerView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWywFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWywFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wyw_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWywFavoriteListBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId names the view being searched when a break leaves the block. For example, if
    // empty_view is absent, the message ends in "emptyView", and the last two views are not
    // searched.
    missingId: {
      missingId = "btnBack";
      TextView btnBack = rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "emptyView";
      FrameLayout emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "favoriteRecyclerView";
      // The ID mixes underscore and camelCase (favorite_recyclerView); the layout must declare it
      // in exactly that form.
      RecyclerView favoriteRecyclerView = rootView.findViewById(R.id.favorite_recyclerView);
      if (favoriteRecyclerView == null) {
        break missingId;
      }

      missingId = "loadingView";
      LinearLayout loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ActivityWywFavoriteListBinding((LinearLayout) rootView, btnBack, emptyView,
          favoriteRecyclerView, loadingView);
    }
    // Reached only by a break, after a lookup has returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
