/*
 * Binds dialog_wyw_note_list: two TextView buttons, a RecyclerView for notes and an
 * ExpandableTextView, all under a LinearLayout root. inflate and bind follow a single path, with
 * bind checking each ID before construction. Callers can therefore configure the RecyclerView and
 * the other views straight from the fields without null checks.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.view.ExpandableTextView;

public final class DialogWywNoteListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddPoemNote;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final RecyclerView noteRecyclerview;

  @NonNull
  public final ExpandableTextView yuanwenText;

  /**
   * Private; only bind constructs instances, and only after every lookup has succeeded.
   */
  private DialogWywNoteListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddPoemNote, @NonNull TextView btnClose,
      @NonNull RecyclerView noteRecyclerview, @NonNull ExpandableTextView yuanwenText) {
    this.rootView = rootView;
    this.btnAddPoemNote = btnAddPoemNote;
    this.btnClose = btnClose;
    this.noteRecyclerview = noteRecyclerview;
    this.yuanwenText = yuanwenText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWywNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWywNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflation from adding the root; the parent, if any, only provides
    // LayoutParams. The explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wyw_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWywNoteListBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups stop at the first missing view, and the exception names that field, e.g. "btnClose"
    // if btn_close is absent.
    missingId: {
      TextView btnAddPoemNote = rootView.findViewById(R.id.btn_add_poem_note);
      if (btnAddPoemNote == null) {
        missingId = "btnAddPoemNote";
        break missingId;
      }

      TextView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        missingId = "btnClose";
        break missingId;
      }

      RecyclerView noteRecyclerview = rootView.findViewById(R.id.note_recyclerview);
      if (noteRecyclerview == null) {
        missingId = "noteRecyclerview";
        break missingId;
      }

      // findViewById is generic, so its result is cast to ExpandableTextView at this assignment. A
      // view of another type under this ID throws ClassCastException here.
      ExpandableTextView yuanwenText = rootView.findViewById(R.id.yuanwen_text);
      if (yuanwenText == null) {
        missingId = "yuanwenText";
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new DialogWywNoteListBinding((LinearLayout) rootView, btnAddPoemNote, btnClose,
          noteRecyclerview, yuanwenText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
