/*
 * Binds the activity_wyw_article_reply layout. inflate builds the tree with a LinearLayout root,
 * and bind looks up six views by ID: a reply RecyclerView, a write button, a back button, the fail
 * view with its button, and the loading view. bind checks them in a fixed order and stops at the
 * first one missing, throwing a NullPointerException that names it. Otherwise it keeps all six in
 * final fields alongside the root.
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

public final class ActivityWywArticleReplyBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts its argument to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView articleReplyRecyclerView;

  @NonNull
  public final TextView btnArticleReplyWrite;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnFailView;

  @NonNull
  public final FrameLayout failView;

  @NonNull
  public final LinearLayout loadingView;

  /**
   * Private; reached only from bind after all six lookups return non-null.
   */
  private ActivityWywArticleReplyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView articleReplyRecyclerView, @NonNull TextView btnArticleReplyWrite,
      @NonNull TextView btnBack, @NonNull TextView btnFailView, @NonNull FrameLayout failView,
      @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.articleReplyRecyclerView = articleReplyRecyclerView;
    this.btnArticleReplyWrite = btnArticleReplyWrite;
    this.btnBack = btnBack;
    this.btnFailView = btnFailView;
    this.failView = failView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWywArticleReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWywArticleReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout parameters; the root is attached by hand below, so parent must
    // not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wyw_article_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWywArticleReplyBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Setting missingId before every lookup means a break carries the failing name out of the
    // block. For example, if fail_view is absent, the message ends in "failView", and loading_view
    // is never searched.
    missingId: {
      missingId = "articleReplyRecyclerView";
      // As in the comment screen, this recycler ID is camelCase and must match the layout exactly.
      RecyclerView articleReplyRecyclerView = rootView.findViewById(R.id.articleReplyRecyclerView);
      if (articleReplyRecyclerView == null) {
        break missingId;
      }

      missingId = "btnArticleReplyWrite";
      TextView btnArticleReplyWrite = rootView.findViewById(R.id.btn_article_reply_write);
      if (btnArticleReplyWrite == null) {
        break missingId;
      }

      missingId = "btnBack";
      TextView btnBack = rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "btnFailView";
      TextView btnFailView = rootView.findViewById(R.id.btn_fail_view);
      if (btnFailView == null) {
        break missingId;
      }

      missingId = "failView";
      FrameLayout failView = rootView.findViewById(R.id.fail_view);
      if (failView == null) {
        break missingId;
      }

      missingId = "loadingView";
      LinearLayout loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ActivityWywArticleReplyBinding((LinearLayout) rootView, articleReplyRecyclerView,
          btnArticleReplyWrite, btnBack, btnFailView, failView, loadingView);
    }
    // Only reached by a break, with missingId naming the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
