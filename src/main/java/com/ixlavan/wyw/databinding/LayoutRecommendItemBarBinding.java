/*
 * Gives typed access to the title and content text views of the recommend item bar layout. inflate
 * builds the tree from R.layout.layout_recommend_item_bar and passes its root to bind. bind looks
 * up article_content and then article_title, and builds the holder only when both exist; otherwise
 * a NullPointerException names the first one missing.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class LayoutRecommendItemBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleContent;

  @NonNull
  public final TextView articleTitle;

  private LayoutRecommendItemBarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articleContent, @NonNull TextView articleTitle) {
    this.rootView = rootView;
    this.articleContent = articleContent;
    this.articleTitle = articleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecommendItemBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only shapes the root's layout params. Passing true also
   * appends the root to parent as its last child.
   */
  @NonNull
  public static LayoutRecommendItemBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recommend_item_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendItemBarBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Content is looked up before title, so a tree missing both views reports "articleContent".
    missingId: {
      missingId = "articleContent";
      TextView articleContent = rootView.findViewById(R.id.article_content);
      if (articleContent == null) {
        break missingId;
      }

      missingId = "articleTitle";
      TextView articleTitle = rootView.findViewById(R.id.article_title);
      if (articleTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; the cast throws ClassCastException otherwise.
      return new LayoutRecommendItemBarBinding((LinearLayout) rootView, articleContent,
          articleTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
