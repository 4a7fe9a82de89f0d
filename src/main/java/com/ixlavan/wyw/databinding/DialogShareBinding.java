/*
 * Binds dialog_share, giving typed access to four share-target TextViews under a LinearLayout
 * root. A caller inflates a new tree or binds an existing view, then works with the public fields.
 * bind verifies that all four IDs exist before the object is built, so users of those fields need
 * no null checks.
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

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView relativeQq;

  @NonNull
  public final TextView relativeQzone;

  @NonNull
  public final TextView relativeWeixin;

  @NonNull
  public final TextView relativeWeixinCircle;

  /**
   * Only bind calls this, after each of the four views has been found.
   */
  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView relativeQq,
      @NonNull TextView relativeQzone, @NonNull TextView relativeWeixin,
      @NonNull TextView relativeWeixinCircle) {
    this.rootView = rootView;
    this.relativeQq = relativeQq;
    this.relativeQzone = relativeQzone;
    this.relativeWeixin = relativeWeixin;
    this.relativeWeixinCircle = relativeWeixinCircle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes produce no LayoutParams, so whoever adds the root
   * later sets its size.
   */
  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply LayoutParams while leaving the add to
    // the branch below. If attachToParent is true and parent is null, that branch throws.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup stores the field name and jumps past the return to the throw. One bad ID
    // stops binding, and the remaining IDs are not checked.
    missingId: {
      TextView relativeQq = rootView.findViewById(R.id.relative_qq);
      if (relativeQq == null) {
        missingId = "relativeQq";
        break missingId;
      }

      TextView relativeQzone = rootView.findViewById(R.id.relative_qzone);
      if (relativeQzone == null) {
        missingId = "relativeQzone";
        break missingId;
      }

      TextView relativeWeixin = rootView.findViewById(R.id.relative_weixin);
      if (relativeWeixin == null) {
        missingId = "relativeWeixin";
        break missingId;
      }

      TextView relativeWeixinCircle = rootView.findViewById(R.id.relative_weixin_circle);
      if (relativeWeixinCircle == null) {
        missingId = "relativeWeixinCircle";
        break missingId;
      }

      // Requires the root view to be a LinearLayout; a different root type throws
      // ClassCastException at this cast.
      return new DialogShareBinding((LinearLayout) rootView, relativeQq, relativeQzone,
          relativeWeixin, relativeWeixinCircle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
