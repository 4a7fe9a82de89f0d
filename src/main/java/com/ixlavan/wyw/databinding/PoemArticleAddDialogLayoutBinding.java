/*
 * Gives typed access to the dialog layout for adding an article: two buttons, an editable text
 * field and a text view, under a LinearLayout root. Callers inflate it, or bind an existing tree,
 * and bind looks up the four children by id before handing them to the private constructor.
 * Nothing is wired here; listeners and text must be set by whoever holds the binding. If any child
 * is missing, bind throws a NullPointerException with that child's field name.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class PoemArticleAddDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogArticleAddBtn;

  @NonNull
  public final Button dialogArticleCancelBtn;

  /**
   * Typed as EditText, so callers can read the entered text with getText without casting.
   */
  @NonNull
  public final EditText dialogArticleEditText;

  @NonNull
  public final TextView dialogArticlePublishText;

  /**
   * Private; instances come only from bind, once every child has been found.
   */
  private PoemArticleAddDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogArticleAddBtn, @NonNull Button dialogArticleCancelBtn,
      @NonNull EditText dialogArticleEditText, @NonNull TextView dialogArticlePublishText) {
    this.rootView = rootView;
    this.dialogArticleAddBtn = dialogArticleAddBtn;
    this.dialogArticleCancelBtn = dialogArticleCancelBtn;
    this.dialogArticleEditText = dialogArticleEditText;
    this.dialogArticlePublishText = dialogArticlePublishText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), so the returned root is not attached to any view
   * group.
   */
  @NonNull
  public static PoemArticleAddDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added to it with
   * addView.
   */
  @NonNull
  public static PoemArticleAddDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.poem_article_add_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoemArticleAddDialogLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // The lookup order is add button, cancel button, edit text, publish text. For example, a
    // layout lacking both buttons reports "dialogArticleAddBtn".
    missingId: {
      missingId = "dialogArticleAddBtn";
      Button dialogArticleAddBtn = rootView.findViewById(R.id.dialog_article_add_btn);
      if (dialogArticleAddBtn == null) {
        break missingId;
      }

      missingId = "dialogArticleCancelBtn";
      Button dialogArticleCancelBtn = rootView.findViewById(R.id.dialog_article_cancel_btn);
      if (dialogArticleCancelBtn == null) {
        break missingId;
      }

      missingId = "dialogArticleEditText";
      EditText dialogArticleEditText = rootView.findViewById(R.id.dialog_article_edit_text);
      if (dialogArticleEditText == null) {
        break missingId;
      }

      missingId = "dialogArticlePublishText";
      TextView dialogArticlePublishText = rootView.findViewById(R.id.dialog_article_publish_text);
      if (dialogArticlePublishText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise the cast throws ClassCastException.
      return new PoemArticleAddDialogLayoutBinding((LinearLayout) rootView, dialogArticleAddBtn,
          dialogArticleCancelBtn, dialogArticleEditText, dialogArticlePublishText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
