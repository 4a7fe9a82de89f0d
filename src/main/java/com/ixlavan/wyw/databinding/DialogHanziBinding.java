/*
 * Binds the dialog_hanzi layout, giving typed handles to its hanzi, pinyin, description,
 * detail-button and result TextViews, a content FrameLayout and a parsing ProgressBar. inflate
 * builds the tree and hands it to bind. bind looks up all seven views in field order, stops at the
 * first one that is absent, and only then constructs the object. The LinearLayout returned by
 * getRoot is the tree those fields refer into.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class DialogHanziBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hanzi;

  @NonNull
  public final FrameLayout hanziContentLayout;

  @NonNull
  public final TextView hanziDesc;

  @NonNull
  public final TextView hanziDetailBtn;

  @NonNull
  public final TextView pinyin;

  @NonNull
  public final ProgressBar progressParsing;

  @NonNull
  public final TextView resultTextview;

  /**
   * Reachable only from bind, so a constructed instance always holds seven non-null views.
   */
  private DialogHanziBinding(@NonNull LinearLayout rootView, @NonNull TextView hanzi,
      @NonNull FrameLayout hanziContentLayout, @NonNull TextView hanziDesc,
      @NonNull TextView hanziDetailBtn, @NonNull TextView pinyin,
      @NonNull ProgressBar progressParsing, @NonNull TextView resultTextview) {
    this.rootView = rootView;
    this.hanzi = hanzi;
    this.hanziContentLayout = hanziContentLayout;
    this.hanziDesc = hanziDesc;
    this.hanziDetailBtn = hanziDetailBtn;
    this.pinyin = pinyin;
    this.progressParsing = progressParsing;
    this.resultTextview = resultTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHanziBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHanziBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the root receives the parent's
    // LayoutParams first. The addView call below then attaches it, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_hanzi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHanziBinding bind(@NonNull View rootView) {
    String missingId;
    // The lookups run in field order and the first null breaks out with that field's name. For
    // example, if both pinyin and resultTextview are absent, the exception names only "pinyin".
    missingId: {
      TextView hanzi = rootView.findViewById(R.id.hanzi);
      if (hanzi == null) {
        missingId = "hanzi";
        break missingId;
      }

      FrameLayout hanziContentLayout = rootView.findViewById(R.id.hanzi_content_layout);
      if (hanziContentLayout == null) {
        missingId = "hanziContentLayout";
        break missingId;
      }

      TextView hanziDesc = rootView.findViewById(R.id.hanzi_desc);
      if (hanziDesc == null) {
        missingId = "hanziDesc";
        break missingId;
      }

      TextView hanziDetailBtn = rootView.findViewById(R.id.hanzi_detail_btn);
      if (hanziDetailBtn == null) {
        missingId = "hanziDetailBtn";
        break missingId;
      }

      TextView pinyin = rootView.findViewById(R.id.pinyin);
      if (pinyin == null) {
        missingId = "pinyin";
        break missingId;
      }

      ProgressBar progressParsing = rootView.findViewById(R.id.progress_parsing);
      if (progressParsing == null) {
        missingId = "progressParsing";
        break missingId;
      }

      TextView resultTextview = rootView.findViewById(R.id.result_textview);
      if (resultTextview == null) {
        missingId = "resultTextview";
        break missingId;
      }

      // Casting the root to LinearLayout means the layout's top-level element must be a
      // LinearLayout, or this throws ClassCastException.
      return new DialogHanziBinding((LinearLayout) rootView, hanzi, hanziContentLayout, hanziDesc,
          hanziDetailBtn, pinyin, progressParsing, resultTextview);
    }
    // Only reached through a break, so missingId is always assigned here. The failure surfaces as
    // a NullPointerException, not as an inflation error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
