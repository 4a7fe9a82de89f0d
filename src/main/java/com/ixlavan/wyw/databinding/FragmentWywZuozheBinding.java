/*
 * Binds the fragment_wyw_zuozhe layout: a FrameLayout root, three TextViews and a LinearLayout,
 * all found by ID. Its fields are those of FragmentWywZhushiBinding plus loadingView, which comes
 * last in both the constructor and the lookup order. It follows the same path as the other
 * bindings: inflate, optionally attach, then verify each view before constructing.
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

public final class FragmentWywZuozheBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView articleAuthorText;

  @NonNull
  public final TextView articleNameText;

  @NonNull
  public final TextView articleZhushiText;

  /**
   * Found at R.id.loading_view, the same ID FragmentWywContentBinding uses; each bind searches
   * only the root it is given, so the shared ID does not cross between them.
   */
  @NonNull
  public final LinearLayout loadingView;

  /**
   * Private; reached only from bind, with four non-null views.
   */
  private FragmentWywZuozheBinding(@NonNull FrameLayout root, @NonNull TextView articleAuthorText,
      @NonNull TextView articleNameText, @NonNull TextView articleZhushiText,
      @NonNull LinearLayout loadingView) {
    this.root = root;
    this.articleAuthorText = articleAuthorText;
    this.articleNameText = articleNameText;
    this.articleZhushiText = articleZhushiText;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWywZuozheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWywZuozheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wyw_zuozhe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWywZuozheBinding bind(@NonNull View rootView) {
    // Names the view under lookup. With only loading_view absent, three lookups succeed and the
    // message ends in "loadingView".
    String missingId;
    missingId: {
      missingId = "articleAuthorText";
      TextView articleAuthorText = rootView.findViewById(R.id.articleAuthorText);
      if (articleAuthorText == null) {
        break missingId;
      }

      missingId = "articleNameText";
      TextView articleNameText = rootView.findViewById(R.id.articleNameText);
      if (articleNameText == null) {
        break missingId;
      }

      missingId = "articleZhushiText";
      TextView articleZhushiText = rootView.findViewById(R.id.articleZhushiText);
      if (articleZhushiText == null) {
        break missingId;
      }

      missingId = "loadingView";
      LinearLayout loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      // Needs a FrameLayout root; any other root class throws ClassCastException here.
      return new FragmentWywZuozheBinding((FrameLayout) rootView, articleAuthorText, articleNameText,
          articleZhushiText, loadingView);
    }
    // Only the first missing view is reported; later missing views show up only once the earlier
    // ones are present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
