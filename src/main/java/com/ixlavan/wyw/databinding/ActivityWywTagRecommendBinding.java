/*
 * Binds the activity_wyw_tag_recommend layout to its two required children, a back button and a
 * tag RecyclerView. inflate builds the tree and passes it to bind, which resolves both ids and
 * fails fast, naming the first one absent, before any binding object exists.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class ActivityWywTagRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final RecyclerView tagRecyclerView;

  private ActivityWywTagRecommendBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull RecyclerView tagRecyclerView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tagRecyclerView = tagRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWywTagRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWywTagRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the view returned is always this layout's root; it is added
    // to the parent only on request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wyw_tag_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWywTagRecommendBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A missing btn_back stops the search at once, so the exception names btnBack even if the
    // RecyclerView is also absent.
    missingId: {
      id = R.id.btn_back;
      missingId = "btnBack";
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      missingId = "tagRecyclerView";
      RecyclerView tagRecyclerView = rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, otherwise this cast throws.
      return new ActivityWywTagRecommendBinding((LinearLayout) rootView, btnBack, tagRecyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
