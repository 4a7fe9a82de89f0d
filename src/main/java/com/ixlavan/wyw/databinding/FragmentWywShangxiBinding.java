/*
 * Typed access to three TextViews of the fragment_wyw_shangxi layout under a FrameLayout root. The
 * fields, IDs and lookup order match FragmentWywZhushiBinding, and only the inflated layout
 * resource differs. bind checks each view before building the instance.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class FragmentWywShangxiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView articleAuthorText;

  @NonNull
  public final TextView articleNameText;

  @NonNull
  public final TextView articleZhushiText;

  /**
   * Private; only bind constructs, after all three lookups succeed.
   */
  private FragmentWywShangxiBinding(@NonNull FrameLayout root,
      @NonNull TextView articleAuthorText, @NonNull TextView articleNameText,
      @NonNull TextView articleZhushiText) {
    this.root = root;
    this.articleAuthorText = articleAuthorText;
    this.articleNameText = articleNameText;
    this.articleZhushiText = articleZhushiText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWywShangxiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWywShangxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This layout resource is the one thing that sets this class apart from
    // FragmentWywZhushiBinding.
    View root = inflater.inflate(R.layout.fragment_wyw_shangxi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWywShangxiBinding bind(@NonNull View rootView) {
    // Named after the view being sought. If articleNameText is absent, the first lookup passes and
    // the second breaks, leaving "articleNameText" for the message.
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

      // The FrameLayout cast requires the layout's root element to be a FrameLayout.
      return new FragmentWywShangxiBinding((FrameLayout) rootView, articleAuthorText,
          articleNameText, articleZhushiText);
    }
    // The message gives only the first missing field name, never a resource ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
