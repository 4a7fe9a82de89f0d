/*
 * Binds chapter_group_layout, a RelativeLayout row holding a group name text and an expand
 * indicator image. inflate builds the row and passes it to bind, which requires both children and
 * throws, naming the first one missing. Unlike the LinearLayout-rooted bindings, getRoot here
 * returns a RelativeLayout.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class ChapterGroupLayoutBinding implements ViewBinding {
  /**
   * The row's top view, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapterGroupName;

  @NonNull
  public final ImageView groupExpandImg;

  private ChapterGroupLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chapterGroupName, @NonNull ImageView groupExpandImg) {
    this.rootView = rootView;
    this.chapterGroupName = chapterGroupName;
    this.groupExpandImg = groupExpandImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false gives the row the parent's layout
    // parameters while still returning the row itself. The row is added to the parent only when
    // asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.chapter_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // If chapter_group_name is absent, the block exits before group_expand_img is searched and the
    // message reads "Missing required view with ID: chapterGroupName".
    missingId: {
      id = R.id.chapter_group_name;
      missingId = "chapterGroupName";
      TextView chapterGroupName = rootView.findViewById(id);
      if (chapterGroupName == null) {
        break missingId;
      }

      id = R.id.group_expand_img;
      missingId = "groupExpandImg";
      ImageView groupExpandImg = rootView.findViewById(id);
      if (groupExpandImg == null) {
        break missingId;
      }

      // The root of chapter_group_layout must be a RelativeLayout, otherwise the cast throws.
      return new ChapterGroupLayoutBinding((RelativeLayout) rootView, chapterGroupName,
          groupExpandImg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
