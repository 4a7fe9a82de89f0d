/*
 * Binds the activity_test_html layout, a LinearLayout root holding one TextView. inflate builds
 * that tree, and bind exposes both views through final fields.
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

public final class ActivityTestHtmlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView testTextview;

  private ActivityTestHtmlBinding(@NonNull LinearLayout rootView, @NonNull TextView testTextview) {
    this.rootView = rootView;
    this.testTextview = testTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; when attachToParent is true the root is
    // added to parent afterwards, so parent must not be null then.
    View root = inflater.inflate(R.layout.activity_test_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestHtmlBinding bind(@NonNull View rootView) {
    // With a single view there is no labeled block: a missing test_textview throws at once, with
    // "testTextview" in the message.
    TextView testTextview = rootView.findViewById(R.id.test_textview);
    if (testTextview == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("testTextview"));
    }

    // The cast requires the root to be a LinearLayout.
    return new ActivityTestHtmlBinding((LinearLayout) rootView, testTextview);
  }
}
