/*
 * Binds the activity_wyw_tag_detail layout and exposes its eleven child views as final typed
 * fields. These are the book image, the back, fail and read-history buttons, the fail and loading
 * containers, a page progress bar, the author, description and name texts, and a tag RecyclerView.
 * The inflate overloads create the tree and hand it to bind. bind looks up each child in a fixed
 * order and builds the binding only when all eleven exist; otherwise it throws, naming the first
 * one absent. The description field uses the app's ReadDetailTextView type, so the layout must
 * place that class at tagDescText.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.view.ReadDetailTextView;

public final class ActivityWywTagDetailBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; the eleven child fields all come from lookups beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnFailView;

  @NonNull
  public final TextView btnReadHistory;

  @NonNull
  public final FrameLayout failView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar pageLoadingView;

  @NonNull
  public final TextView tagAuthorText;

  @NonNull
  public final ReadDetailTextView tagDescText;

  @NonNull
  public final TextView tagNameText;

  @NonNull
  public final RecyclerView tagRecyclerView;

  private ActivityWywTagDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView bookImage,
      @NonNull TextView btnBack, @NonNull TextView btnFailView, @NonNull TextView btnReadHistory,
      @NonNull FrameLayout failView, @NonNull LinearLayout loadingView,
      @NonNull ProgressBar pageLoadingView, @NonNull TextView tagAuthorText,
      @NonNull ReadDetailTextView tagDescText, @NonNull TextView tagNameText,
      @NonNull RecyclerView tagRecyclerView) {
    this.rootView = rootView;
    this.bookImage = bookImage;
    this.btnBack = btnBack;
    this.btnFailView = btnFailView;
    this.btnReadHistory = btnReadHistory;
    this.failView = failView;
    this.loadingView = loadingView;
    this.pageLoadingView = pageLoadingView;
    this.tagAuthorText = tagAuthorText;
    this.tagDescText = tagDescText;
    this.tagNameText = tagNameText;
    this.tagRecyclerView = tagRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWywTagDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWywTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view equal to the layout's own root,
    // which bind needs. Attachment, when requested, happens on the next lines and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_wyw_tag_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWywTagDetailBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in the order below, and missingId always holds the name of the view currently
    // being searched. If tag_author_text is absent, the seven earlier lookups succeed, the block
    // is left at tagAuthorText, and the thrown message ends in "tagAuthorText". tagDescText,
    // tagNameText and tagRecyclerView are not searched.
    missingId: {
      id = R.id.book_image;
      missingId = "bookImage";
      ImageView bookImage = rootView.findViewById(id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.btn_back;
      missingId = "btnBack";
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_fail_view;
      missingId = "btnFailView";
      TextView btnFailView = rootView.findViewById(id);
      if (btnFailView == null) {
        break missingId;
      }

      id = R.id.btn_read_history;
      missingId = "btnReadHistory";
      TextView btnReadHistory = rootView.findViewById(id);
      if (btnReadHistory == null) {
        break missingId;
      }

      id = R.id.fail_view;
      missingId = "failView";
      FrameLayout failView = rootView.findViewById(id);
      if (failView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      missingId = "loadingView";
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.page_loading_view;
      missingId = "pageLoadingView";
      ProgressBar pageLoadingView = rootView.findViewById(id);
      if (pageLoadingView == null) {
        break missingId;
      }

      id = R.id.tagAuthorText;
      missingId = "tagAuthorText";
      TextView tagAuthorText = rootView.findViewById(id);
      if (tagAuthorText == null) {
        break missingId;
      }

      id = R.id.tagDescText;
      missingId = "tagDescText";
      // findViewById returns a generic view type, so a view of some other class at this id fails
      // with a ClassCastException on this assignment, not with the missing-view exception.
      ReadDetailTextView tagDescText = rootView.findViewById(id);
      if (tagDescText == null) {
        break missingId;
      }

      id = R.id.tagNameText;
      missingId = "tagNameText";
      TextView tagNameText = rootView.findViewById(id);
      if (tagNameText == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      missingId = "tagRecyclerView";
      RecyclerView tagRecyclerView = rootView.findViewById(id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The root itself must be a
      // LinearLayout or the cast throws.
      return new ActivityWywTagDetailBinding((LinearLayout) rootView, bookImage, btnBack,
          btnFailView, btnReadHistory, failView, loadingView, pageLoadingView, tagAuthorText,
          tagDescText, tagNameText, tagRecyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
