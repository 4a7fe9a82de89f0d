/*
 * Binds the activity_zi_index layout, which holds a back button, a search image, a letter tip
 * text, a LetterListView, a ListView for content and a loading text. Each inflate overload builds
 * the tree and delegates to bind. bind looks up the six children in order and builds the binding
 * only when all are present; otherwise it throws with the first missing field name. letterView is
 * typed as the app's LetterListView, so the layout must use that class at that id.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.view.LetterListView;

public final class ActivityZiIndexBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the screen, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final TextView letterTips;

  @NonNull
  public final LetterListView letterView;

  @NonNull
  public final ListView listContent;

  @NonNull
  public final TextView textLoading;

  private ActivityZiIndexBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull ImageView btnSearch, @NonNull TextView letterTips,
      @NonNull LetterListView letterView, @NonNull ListView listContent,
      @NonNull TextView textLoading) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSearch = btnSearch;
    this.letterTips = letterTips;
    this.letterView = letterView;
    this.listContent = listContent;
    this.textLoading = textLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZiIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZiIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and ensures bind receives the layout root.
    // When attachToParent is true, the following addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_zi_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZiIndexBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId is updated before each search, so whichever lookup first returns null decides the
    // message. A tree lacking letter_tips yields "Missing required view with ID: letterTips",
    // after btnBack and btnSearch were found.
    missingId: {
      id = R.id.btn_back;
      missingId = "btnBack";
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_search;
      missingId = "btnSearch";
      ImageView btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.letter_tips;
      missingId = "letterTips";
      TextView letterTips = rootView.findViewById(id);
      if (letterTips == null) {
        break missingId;
      }

      id = R.id.letterView;
      missingId = "letterView";
      // If the view at this id is not a LetterListView, the generic assignment throws a
      // ClassCastException rather than reporting it as missing.
      LetterListView letterView = rootView.findViewById(id);
      if (letterView == null) {
        break missingId;
      }

      id = R.id.list_content;
      missingId = "listContent";
      ListView listContent = rootView.findViewById(id);
      if (listContent == null) {
        break missingId;
      }

      id = R.id.text_loading;
      missingId = "textLoading";
      TextView textLoading = rootView.findViewById(id);
      if (textLoading == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new ActivityZiIndexBinding((LinearLayout) rootView, btnBack, btnSearch, letterTips,
          letterView, listContent, textLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
