/*
 * Holds the progress bar, the two nested RelativeLayouts and the text view of the loading view
 * layout, under a RelativeLayout root. inflate builds the layout and passes the root to bind. bind
 * finds each child in turn and either returns a complete holder or throws a NullPointerException
 * naming the first child it could not find.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar image;

  /**
   * Found by id loading_view. Because findViewById also checks the view it is called on, this may
   * be the root itself if the root carries that id.
   */
  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout requestingLine;

  @NonNull
  public final TextView requestingText;

  private LoadingViewBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar image,
      @NonNull RelativeLayout loadingView, @NonNull RelativeLayout requestingLine,
      @NonNull TextView requestingText) {
    this.rootView = rootView;
    this.image = image;
    this.loadingView = loadingView;
    this.requestingLine = requestingLine;
    this.requestingText = requestingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs the root's layout params unless attachToParent is true. Then it
   * receives the root through addView and must be non-null.
   */
  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // The lookup order is image, loading_view, requesting_line, requesting_text, and the error
    // names the first missing view in that order.
    missingId: {
      missingId = "image";
      ProgressBar image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      missingId = "loadingView";
      RelativeLayout loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "requestingLine";
      RelativeLayout requestingLine = rootView.findViewById(R.id.requesting_line);
      if (requestingLine == null) {
        break missingId;
      }

      missingId = "requestingText";
      TextView requestingText = rootView.findViewById(R.id.requesting_text);
      if (requestingText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LoadingViewBinding((RelativeLayout) rootView, image, loadingView, requestingLine,
          requestingText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
