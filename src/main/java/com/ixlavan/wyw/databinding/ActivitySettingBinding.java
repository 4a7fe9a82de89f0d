/*
 * Looks up the seven views of the settings layout once and holds them as final fields, so callers
 * reach them without further findViewById. inflate builds the layout and hands it to bind, and
 * bind checks each id in turn, throwing on the first one absent.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

/**
 * Holds the five tappable rows, the storage path and the floating-player switch of activity_setting.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot as the LinearLayout that bind requires the layout's
   * root to be.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAbout;

  @NonNull
  public final TextView btnFeedback;

  @NonNull
  public final TextView btnLogoff;

  @NonNull
  public final TextView btnPrivacyProtocol;

  @NonNull
  public final TextView btnUserProtocol;

  @NonNull
  public final Switch switchPlayFloat;

  @NonNull
  public final TextView tvRootPath;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAbout,
      @NonNull TextView btnFeedback, @NonNull TextView btnLogoff,
      @NonNull TextView btnPrivacyProtocol, @NonNull TextView btnUserProtocol,
      @NonNull Switch switchPlayFloat, @NonNull TextView tvRootPath) {
    this.rootView = rootView;
    this.btnAbout = btnAbout;
    this.btnFeedback = btnFeedback;
    this.btnLogoff = btnLogoff;
    this.btnPrivacyProtocol = btnPrivacyProtocol;
    this.btnUserProtocol = btnUserProtocol;
    this.switchPlayFloat = switchPlayFloat;
    this.tvRootPath = tvRootPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not apply the root view's layout_ attributes, since
    // there is no parent to size against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent, and bind searches inside it; attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup records the field name and breaks out of this labeled block to the throw
    // below, so reaching the return means all seven views were found.
    missingId: {
      TextView btnAbout = rootView.findViewById(R.id.btn_about);
      if (btnAbout == null) {
        missingId = "btnAbout";
        break missingId;
      }

      TextView btnFeedback = rootView.findViewById(R.id.btn_feedback);
      if (btnFeedback == null) {
        missingId = "btnFeedback";
        break missingId;
      }

      TextView btnLogoff = rootView.findViewById(R.id.btn_logoff);
      if (btnLogoff == null) {
        missingId = "btnLogoff";
        break missingId;
      }

      TextView btnPrivacyProtocol = rootView.findViewById(R.id.btn_privacy_protocol);
      if (btnPrivacyProtocol == null) {
        missingId = "btnPrivacyProtocol";
        break missingId;
      }

      TextView btnUserProtocol = rootView.findViewById(R.id.btn_user_protocol);
      if (btnUserProtocol == null) {
        missingId = "btnUserProtocol";
        break missingId;
      }

      Switch switchPlayFloat = rootView.findViewById(R.id.switch_play_float);
      if (switchPlayFloat == null) {
        missingId = "switchPlayFloat";
        break missingId;
      }

      TextView tvRootPath = rootView.findViewById(R.id.tv_root_path);
      if (tvRootPath == null) {
        missingId = "tvRootPath";
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, btnAbout, btnFeedback, btnLogoff,
          btnPrivacyProtocol, btnUserProtocol, switchPlayFloat, tvRootPath);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
