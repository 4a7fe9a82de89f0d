/*
 * Binds chapter_item_layout, a RelativeLayout row whose only required child is the chapter item
 * name text. inflate creates the row and bind checks for that single child, throwing with its
 * field name if it is absent.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class ChapterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapterItemName;

  private ChapterItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chapterItemName) {
    this.rootView = rootView;
    this.chapterItemName = chapterItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so that bind always receives the row root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.chapter_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // With one lookup, the thrown message can only name chapterItemName.
    missingId: {
      id = R.id.chapter_item_name;
      missingId = "chapterItemName";
      TextView chapterItemName = rootView.findViewById(id);
      if (chapterItemName == null) {
        break missingId;
      }

      // The root of chapter_item_layout must be a RelativeLayout or this cast throws.
      return new ChapterItemLayoutBinding((RelativeLayout) rootView, chapterItemName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
