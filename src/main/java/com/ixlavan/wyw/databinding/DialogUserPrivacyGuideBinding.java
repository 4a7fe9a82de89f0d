/*
 * Binds dialog_user_privacy_guide, whose root is a CardView holding agree and refuse TextViews and
 * two protocol TextViews. inflate creates the tree, and bind resolves the four children, throwing
 * on the first one it cannot find. getRoot then returns the CardView itself for display.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class DialogUserPrivacyGuideBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnAgree;

  @NonNull
  public final TextView btnRefuse;

  @NonNull
  public final TextView textUserPrivacyProtocol;

  @NonNull
  public final TextView textUserProtocol;

  /**
   * Private; instances come only from bind, which has already checked all four children.
   */
  private DialogUserPrivacyGuideBinding(@NonNull CardView rootView, @NonNull TextView btnAgree,
      @NonNull TextView btnRefuse, @NonNull TextView textUserPrivacyProtocol,
      @NonNull TextView textUserProtocol) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnRefuse = btnRefuse;
    this.textUserPrivacyProtocol = textUserPrivacyProtocol;
    this.textUserProtocol = textUserProtocol;
  }

  /**
   * Returns a CardView, not the LinearLayout the other dialog bindings here return, so code that
   * casts the root must expect CardView.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserPrivacyGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserPrivacyGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching happens in the branch below, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_user_privacy_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserPrivacyGuideBinding bind(@NonNull View rootView) {
    String missingId;
    // The first null lookup records that field's name and breaks to the throw. The return is
    // reached only when all four views were found.
    missingId: {
      TextView btnAgree = rootView.findViewById(R.id.btn_agree);
      if (btnAgree == null) {
        missingId = "btnAgree";
        break missingId;
      }

      TextView btnRefuse = rootView.findViewById(R.id.btn_refuse);
      if (btnRefuse == null) {
        missingId = "btnRefuse";
        break missingId;
      }

      TextView textUserPrivacyProtocol = rootView.findViewById(R.id.text_user_privacy_protocol);
      if (textUserPrivacyProtocol == null) {
        missingId = "textUserPrivacyProtocol";
        break missingId;
      }

      TextView textUserProtocol = rootView.findViewById(R.id.text_user_protocol);
      if (textUserProtocol == null) {
        missingId = "textUserProtocol";
        break missingId;
      }

      // The cast requires the layout's top-level element to be a CardView, or it throws
      // ClassCastException.
      return new DialogUserPrivacyGuideBinding((CardView) rootView, btnAgree, btnRefuse,
          textUserPrivacyProtocol, textUserProtocol);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
