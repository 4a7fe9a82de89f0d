/*
 * Binds the views of the activity_tc_feedback layout to typed fields. inflate builds the view
 * tree, whose root is a LinearLayout, and hands it to bind. bind looks up the back image, the
 * title text and the web view by ID and stores them with the root. Code that already holds the
 * tree can call bind directly. Either way, the first view bind cannot find stops it with a
 * NullPointerException naming that view.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class ActivityTcFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TextView settingAboutTitle;

  @NonNull
  public final WebView webContent;

  private ActivityTcFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
      @NonNull TextView settingAboutTitle, @NonNull WebView webContent) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.settingAboutTitle = settingAboutTitle;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTcFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTcFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the parent only supplies layout parameters; the root is added by
    // hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tc_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTcFeedbackBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup sets missingId before it searches, so breaking out of this labeled block leaves
    // the name of the view that was not found. For example, if web_content is absent, the message
    // ends in "webContent".
    missingId: {
      missingId = "buttonBack";
      ImageView buttonBack = rootView.findViewById(R.id.button_back);
      if (buttonBack == null) {
        break missingId;
      }

      missingId = "settingAboutTitle";
      TextView settingAboutTitle = rootView.findViewById(R.id.setting_about_title);
      if (settingAboutTitle == null) {
        break missingId;
      }

      missingId = "webContent";
      WebView webContent = rootView.findViewById(R.id.web_content);
      if (webContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind also fails, with a ClassCastException, when
      // given a root of another type.
      return new ActivityTcFeedbackBinding((LinearLayout) rootView, buttonBack, settingAboutTitle,
          webContent);
    }
    // Reached only through a break, after a lookup has returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
