/*
 * Wraps an inflated fragment_main_recommend layout so callers reach its nine named views through
 * typed final fields. Both inflate overloads end in bind, and bind can also be given a root that
 * is already inflated. bind resolves the views by ID in a fixed order. It constructs an instance
 * only when every view is found and throws otherwise, so no constructed binding holds a null view.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class FragmentMainRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout tagAllLayout;

  @NonNull
  public final RelativeLayout tagFirstLayout;

  @NonNull
  public final TextView tagFirstName;

  @NonNull
  public final RecyclerView tagFirstRecyclerView;

  @NonNull
  public final RelativeLayout tagSecondLayout;

  @NonNull
  public final TextView tagSecondName;

  @NonNull
  public final RecyclerView tagSecondRecyclerView;

  @NonNull
  public final TextView textFail;

  @NonNull
  public final TextView textLoading;

  private FragmentMainRecommendBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout tagAllLayout, @NonNull RelativeLayout tagFirstLayout,
      @NonNull TextView tagFirstName, @NonNull RecyclerView tagFirstRecyclerView,
      @NonNull RelativeLayout tagSecondLayout, @NonNull TextView tagSecondName,
      @NonNull RecyclerView tagSecondRecyclerView, @NonNull TextView textFail,
      @NonNull TextView textLoading) {
    this.root = root;
    this.tagAllLayout = tagAllLayout;
    this.tagFirstLayout = tagFirstLayout;
    this.tagFirstName = tagFirstName;
    this.tagFirstRecyclerView = tagFirstRecyclerView;
    this.tagSecondLayout = tagSecondLayout;
    this.tagSecondName = tagSecondName;
    this.tagSecondRecyclerView = tagSecondRecyclerView;
    this.textFail = textFail;
    this.textLoading = textLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent to resolve against, the root's layout_* attributes are not turned into layout
    // parameters until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to build fitting layout parameters. Attach stays false and the addView
    // below does the attaching, so the layout root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_main_recommend, parent, false);
    // A true attachToParent needs a non-null parent, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainRecommendBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so a break leaves it naming the view that failed. If only
    // tagSecondLayout is absent, four lookups succeed and the fifth breaks with missingId set to
    // "tagSecondLayout", which ends the message.
    String missingId;
    missingId: {
      missingId = "tagAllLayout";
      RelativeLayout tagAllLayout = rootView.findViewById(R.id.tagAllLayout);
      if (tagAllLayout == null) {
        break missingId;
      }

      missingId = "tagFirstLayout";
      RelativeLayout tagFirstLayout = rootView.findViewById(R.id.tagFirstLayout);
      if (tagFirstLayout == null) {
        break missingId;
      }

      missingId = "tagFirstName";
      TextView tagFirstName = rootView.findViewById(R.id.tagFirstName);
      if (tagFirstName == null) {
        break missingId;
      }

      missingId = "tagFirstRecyclerView";
      RecyclerView tagFirstRecyclerView = rootView.findViewById(R.id.tagFirstRecyclerView);
      if (tagFirstRecyclerView == null) {
        break missingId;
      }

      missingId = "tagSecondLayout";
      RelativeLayout tagSecondLayout = rootView.findViewById(R.id.tagSecondLayout);
      if (tagSecondLayout == null) {
        break missingId;
      }

      missingId = "tagSecondName";
      TextView tagSecondName = rootView.findViewById(R.id.tagSecondName);
      if (tagSecondName == null) {
        break missingId;
      }

      missingId = "tagSecondRecyclerView";
      RecyclerView tagSecondRecyclerView = rootView.findViewById(R.id.tagSecondRecyclerView);
      if (tagSecondRecyclerView == null) {
        break missingId;
      }

      missingId = "textFail";
      // The message uses the field name, so a missing R.id.text_fail is reported as textFail.
      TextView textFail = rootView.findViewById(R.id.text_fail);
      if (textFail == null) {
        break missingId;
      }

      missingId = "textLoading";
      TextView textLoading = rootView.findViewById(R.id.text_loading);
      if (textLoading == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentMainRecommendBinding((LinearLayout) rootView, tagAllLayout, tagFirstLayout,
          tagFirstName, tagFirstRecyclerView, tagSecondLayout, tagSecondName, tagSecondRecyclerView,
          textFail, textLoading);
    }
    // Only a break gets here, so just the first missing view in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
