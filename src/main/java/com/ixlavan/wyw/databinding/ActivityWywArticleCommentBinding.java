/*
 * Binds the activity_wyw_article_comment layout. inflate builds the tree, whose root is a
 * LinearLayout, and bind looks up ten views by ID. These are a RecyclerView, a write button, a
 * back button, a loading view, a fail view with its own button, and text and image views for
 * content, time, nickname and portrait. All are stored with the root in final fields. bind checks
 * them in declaration order and throws a NullPointerException naming the first one it cannot find,
 * so callers either get every view or no binding at all.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class ActivityWywArticleCommentBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind casts the view it is given to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView articleCommentRecyclerView;

  @NonNull
  public final TextView btnArticleCommentWrite;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnFailView;

  @NonNull
  public final FrameLayout failView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView userNickname;

  @NonNull
  public final ImageView userPortrait;

  /**
   * Private; only bind calls it, once every lookup has succeeded.
   */
  private ActivityWywArticleCommentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView articleCommentRecyclerView,
      @NonNull TextView btnArticleCommentWrite, @NonNull TextView btnBack,
      @NonNull TextView btnFailView, @NonNull FrameLayout failView,
      @NonNull LinearLayout loadingView, @NonNull TextView textContent,
      @NonNull TextView textTime, @NonNull TextView userNickname,
      @NonNull ImageView userPortrait) {
    this.rootView = rootView;
    this.articleCommentRecyclerView = articleCommentRecyclerView;
    this.btnArticleCommentWrite = btnArticleCommentWrite;
    this.btnBack = btnBack;
    this.btnFailView = btnFailView;
    this.failView = failView;
    this.loadingView = loadingView;
    this.textContent = textContent;
    this.textTime = textTime;
    this.userNickname = userNickname;
    this.userPortrait = userPortrait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWywArticleCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWywArticleCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; when attachToParent is true the root is added
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_wyw_article_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWywArticleCommentBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId is set before each lookup and left unchanged by a break, so it names the view that
    // failed. For example, with the recycler view present but btn_article_comment_write absent,
    // the message ends in "btnArticleCommentWrite", and the remaining eight lookups are skipped.
    missingId: {
      missingId = "articleCommentRecyclerView";
      // This ID is written in camelCase, while the other IDs here use underscores; the lookup
      // needs the layout to declare exactly articleCommentRecyclerView.
      RecyclerView articleCommentRecyclerView = rootView.findViewById(R.id.articleCommentRecyclerView);
      if (articleCommentRecyclerView == null) {
        break missingId;
      }

      missingId = "btnArticleCommentWrite";
      TextView btnArticleCommentWrite = rootView.findViewById(R.id.btn_article_comment_write);
      if (btnArticleCommentWrite == null) {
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

      missingId = "textContent";
      TextView textContent = rootView.findViewById(R.id.text_content);
      if (textContent == null) {
        break missingId;
      }

      missingId = "textTime";
      TextView textTime = rootView.findViewById(R.id.text_time);
      if (textTime == null) {
        break missingId;
      }

      missingId = "userNickname";
      TextView userNickname = rootView.findViewById(R.id.user_nickname);
      if (userNickname == null) {
        break missingId;
      }

      missingId = "userPortrait";
      ImageView userPortrait = rootView.findViewById(R.id.user_portrait);
      if (userPortrait == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise bind throws ClassCastException.
      return new ActivityWywArticleCommentBinding((LinearLayout) rootView,
          articleCommentRecyclerView, btnArticleCommentWrite, btnBack, btnFailView, failView,
          loadingView, textContent, textTime, userNickname, userPortrait);
    }
    // Reached only by a break out of the block above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
