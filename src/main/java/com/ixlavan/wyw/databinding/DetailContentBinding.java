/*
 * Binds the detail_content layout, a LinearLayout holding a WebView and a LinearLayout container
 * field for it. inflate builds the tree and bind requires both children. If either is missing,
 * bind throws, naming the first one before a binding exists.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class DetailContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webContent;

  @NonNull
  public final LinearLayout webContentContainer;

  private DetailContentBinding(@NonNull LinearLayout rootView, @NonNull WebView webContent,
      @NonNull LinearLayout webContentContainer) {
    this.rootView = rootView;
    this.webContent = webContent;
    this.webContentContainer = webContentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the detail_content root; the parent, if given,
    // only supplies layout parameters until the optional addView.
    View root = inflater.inflate(R.layout.detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailContentBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // webContent is checked first, so a tree missing both children reports webContent.
    missingId: {
      id = R.id.web_content;
      missingId = "webContent";
      WebView webContent = rootView.findViewById(id);
      if (webContent == null) {
        break missingId;
      }

      id = R.id.web_content_container;
      missingId = "webContentContainer";
      LinearLayout webContentContainer = rootView.findViewById(id);
      if (webContentContainer == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout; the webContentContainer field is a separate
      // descendant found by its own id.
      return new DetailContentBinding((LinearLayout) rootView, webContent, webContentContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
