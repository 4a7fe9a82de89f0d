/*
 * Binds the activity_user_info layout. inflate turns it into a view tree with a LinearLayout root,
 * and bind looks up fourteen views by ID: the back and logout controls, the title bar, a text view
 * named tagNameText, and the rows and text views for the portrait, nick name, name, gender and
 * sex. bind stores them with the root in final fields. Lookups run in a fixed order, and the first
 * one that finds nothing stops binding with a NullPointerException that names it. A binding object
 * therefore exists only when every view was found.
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

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * The top-level view of the inflated tree and the value getRoot returns; it is a different view
   * from rootView2.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnLogout;

  /**
   * The view found under R.id.root_view inside the tree. rootView already names the top-level
   * layout, but a failed lookup of this view is still reported as "rootView".
   */
  @NonNull
  public final LinearLayout rootView2;

  @NonNull
  public final TextView tagNameText;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView userInfoGender;

  @NonNull
  public final LinearLayout userInfoHeadPortarit;

  @NonNull
  public final TextView userInfoHeadPortaritText;

  @NonNull
  public final TextView userInfoName;

  @NonNull
  public final LinearLayout userInfoNickName;

  @NonNull
  public final TextView userInfoNickNameText;

  @NonNull
  public final ImageView userInfoPortrait;

  @NonNull
  public final LinearLayout userInfoSex;

  @NonNull
  public final TextView userInfoSexText;

  /**
   * Private, so instances come only from bind, after every view has been found and none is null.
   */
  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnLogout, @NonNull LinearLayout rootView2, @NonNull TextView tagNameText,
      @NonNull RelativeLayout titleBar, @NonNull TextView userInfoGender,
      @NonNull LinearLayout userInfoHeadPortarit, @NonNull TextView userInfoHeadPortaritText,
      @NonNull TextView userInfoName, @NonNull LinearLayout userInfoNickName,
      @NonNull TextView userInfoNickNameText, @NonNull ImageView userInfoPortrait,
      @NonNull LinearLayout userInfoSex, @NonNull TextView userInfoSexText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLogout = btnLogout;
    this.rootView2 = rootView2;
    this.tagNameText = tagNameText;
    this.titleBar = titleBar;
    this.userInfoGender = userInfoGender;
    this.userInfoHeadPortarit = userInfoHeadPortarit;
    this.userInfoHeadPortaritText = userInfoHeadPortaritText;
    this.userInfoName = userInfoName;
    this.userInfoNickName = userInfoNickName;
    this.userInfoNickNameText = userInfoNickNameText;
    this.userInfoPortrait = userInfoPortrait;
    this.userInfoSex = userInfoSex;
    this.userInfoSexText = userInfoSexText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens by hand below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId is set before each lookup, so a break leaves the name of the failed view. Views
    // after it are never searched, so one run reports only the first gap. For example, if btn_back
    // exists but btn_logout does not, the message ends in "btnLogout".
    missingId: {
      missingId = "btnBack";
      ImageView btnBack = rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "btnLogout";
      TextView btnLogout = rootView.findViewById(R.id.btn_logout);
      if (btnLogout == null) {
        break missingId;
      }

      // The name recorded here is "rootView", not "rootView2". A missing root_view therefore reads
      // "Missing required view with ID: rootView".
      missingId = "rootView";
      LinearLayout rootView2 = rootView.findViewById(R.id.root_view);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "tagNameText";
      TextView tagNameText = rootView.findViewById(R.id.tag_name_text);
      if (tagNameText == null) {
        break missingId;
      }

      missingId = "titleBar";
      RelativeLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "userInfoGender";
      TextView userInfoGender = rootView.findViewById(R.id.user_info_gender);
      if (userInfoGender == null) {
        break missingId;
      }

      missingId = "userInfoHeadPortarit";
      LinearLayout userInfoHeadPortarit = rootView.findViewById(R.id.user_info_head_portarit);
      if (userInfoHeadPortarit == null) {
        break missingId;
      }

      missingId = "userInfoHeadPortaritText";
      TextView userInfoHeadPortaritText = rootView.findViewById(R.id.user_info_head_portarit_text);
      if (userInfoHeadPortaritText == null) {
        break missingId;
      }

      missingId = "userInfoName";
      TextView userInfoName = rootView.findViewById(R.id.user_info_name);
      if (userInfoName == null) {
        break missingId;
      }

      missingId = "userInfoNickName";
      LinearLayout userInfoNickName = rootView.findViewById(R.id.user_info_nick_name);
      if (userInfoNickName == null) {
        break missingId;
      }

      missingId = "userInfoNickNameText";
      TextView userInfoNickNameText = rootView.findViewById(R.id.user_info_nick_name_text);
      if (userInfoNickNameText == null) {
        break missingId;
      }

      missingId = "userInfoPortrait";
      ImageView userInfoPortrait = rootView.findViewById(R.id.user_info_portrait);
      if (userInfoPortrait == null) {
        break missingId;
      }

      missingId = "userInfoSex";
      LinearLayout userInfoSex = rootView.findViewById(R.id.user_info_sex);
      if (userInfoSex == null) {
        break missingId;
      }

      missingId = "userInfoSexText";
      TextView userInfoSexText = rootView.findViewById(R.id.user_info_sex_text);
      if (userInfoSexText == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new ActivityUserInfoBinding((LinearLayout) rootView, btnBack, btnLogout, rootView2,
          tagNameText, titleBar, userInfoGender, userInfoHeadPortarit, userInfoHeadPortaritText,
          userInfoName, userInfoNickName, userInfoNickNameText, userInfoPortrait, userInfoSex,
          userInfoSexText);
    }
    // Reached only by a break, so missingId always holds the name of the first view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
