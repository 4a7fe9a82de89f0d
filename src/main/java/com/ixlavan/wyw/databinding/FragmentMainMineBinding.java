/*
 * Binds fragment_main_mine: three RelativeLayouts named as buttons (favorite, setting, share to
 * friends), an ImageView head portrait and a TextView user name, all under a LinearLayout root.
 * inflate creates the tree and passes it to bind. bind looks up all five views by ID, aborts with
 * the first missing field name, and otherwise builds the binding. The button fields are
 * RelativeLayouts rather than TextViews, so anything attached to them applies to the whole
 * container.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class FragmentMainMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnFavorite;

  @NonNull
  public final RelativeLayout btnSetting;

  @NonNull
  public final RelativeLayout btnShareToFriends;

  @NonNull
  public final ImageView homeMineUserHeadPortrait;

  @NonNull
  public final TextView homeMineUserName;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentMainMineBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnFavorite, @NonNull RelativeLayout btnSetting,
      @NonNull RelativeLayout btnShareToFriends, @NonNull ImageView homeMineUserHeadPortrait,
      @NonNull TextView homeMineUserName) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnSetting = btnSetting;
    this.btnShareToFriends = btnShareToFriends;
    this.homeMineUserHeadPortrait = homeMineUserHeadPortrait;
    this.homeMineUserName = homeMineUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means no LayoutParams are generated for the root during inflation.
   */
  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only contributes LayoutParams. Attaching is the separate addView
    // below, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_main_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMineBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookup order follows field order. For example, if btn_setting and home_mine_user_name are
    // both absent, the exception says "btnSetting".
    missingId: {
      RelativeLayout btnFavorite = rootView.findViewById(R.id.btn_favorite);
      if (btnFavorite == null) {
        missingId = "btnFavorite";
        break missingId;
      }

      RelativeLayout btnSetting = rootView.findViewById(R.id.btn_setting);
      if (btnSetting == null) {
        missingId = "btnSetting";
        break missingId;
      }

      RelativeLayout btnShareToFriends = rootView.findViewById(R.id.btn_share_to_friends);
      if (btnShareToFriends == null) {
        missingId = "btnShareToFriends";
        break missingId;
      }

      // Typed as ImageView, so a view of another type at this ID throws ClassCastException here.
      ImageView homeMineUserHeadPortrait = rootView.findViewById(R.id.home_mine_user_head_portrait);
      if (homeMineUserHeadPortrait == null) {
        missingId = "homeMineUserHeadPortrait";
        break missingId;
      }

      TextView homeMineUserName = rootView.findViewById(R.id.home_mine_user_name);
      if (homeMineUserName == null) {
        missingId = "homeMineUserName";
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentMainMineBinding((LinearLayout) rootView, btnFavorite, btnSetting,
          btnShareToFriends, homeMineUserHeadPortrait, homeMineUserName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
