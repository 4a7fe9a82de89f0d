/*
 * Holds typed references to the views of the floating play layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.layout_play_float and hands its root to bind. bind finds each of the ten child views by
 * id and passes them all to the private constructor. A caller that already has an inflated tree
 * can call bind directly. If any required view is absent, no instance is created and a
 * NullPointerException names the missing field.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class LayoutPlayFloatBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which returns it typed as FrameLayout
   * rather than plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView playFloatAuthor;

  @NonNull
  public final RelativeLayout playFloatLayout;

  @NonNull
  public final ImageView playFloatNextBtn;

  @NonNull
  public final ImageView playFloatPlayBtn;

  @NonNull
  public final LinearLayout playFloatPlayButtons;

  @NonNull
  public final FrameLayout playFloatPlayingBtn;

  @NonNull
  public final TextView playFloatPlayingImg;

  @NonNull
  public final ImageView playFloatPreBtn;

  @NonNull
  public final ImageButton playFloatStopBtn;

  @NonNull
  public final TextView playFloatTitle;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found in the tree.
   */
  private LayoutPlayFloatBinding(@NonNull FrameLayout rootView, @NonNull TextView playFloatAuthor,
      @NonNull RelativeLayout playFloatLayout, @NonNull ImageView playFloatNextBtn,
      @NonNull ImageView playFloatPlayBtn, @NonNull LinearLayout playFloatPlayButtons,
      @NonNull FrameLayout playFloatPlayingBtn, @NonNull TextView playFloatPlayingImg,
      @NonNull ImageView playFloatPreBtn, @NonNull ImageButton playFloatStopBtn,
      @NonNull TextView playFloatTitle) {
    this.rootView = rootView;
    this.playFloatAuthor = playFloatAuthor;
    this.playFloatLayout = playFloatLayout;
    this.playFloatNextBtn = playFloatNextBtn;
    this.playFloatPlayBtn = playFloatPlayBtn;
    this.playFloatPlayButtons = playFloatPlayButtons;
    this.playFloatPlayingBtn = playFloatPlayingBtn;
    this.playFloatPlayingImg = playFloatPlayingImg;
    this.playFloatPreBtn = playFloatPreBtn;
    this.playFloatStopBtn = playFloatStopBtn;
    this.playFloatTitle = playFloatTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it to a view group itself.
   */
  @NonNull
  public static LayoutPlayFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so the root's layout attributes are resolved
   * against it. Attaching is always done afterwards by addView, and only when attachToParent is
   * true; in that case parent must be non-null or addView throws.
   */
  @NonNull
  public static LayoutPlayFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_play_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in declaration order and stops at the first one that is absent, so the
   * exception names only that first missing view even when several are gone.
   */
  @NonNull
  public static LayoutPlayFloatBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Breaking out of this labeled block skips the return and falls through to the throw.
    // Finishing every lookup returns from inside the block, so the throw is reached only when a
    // view is missing.
    missingId: {
      missingId = "playFloatAuthor";
      TextView playFloatAuthor = rootView.findViewById(R.id.play_float_author);
      if (playFloatAuthor == null) {
        break missingId;
      }

      missingId = "playFloatLayout";
      RelativeLayout playFloatLayout = rootView.findViewById(R.id.play_float_layout);
      if (playFloatLayout == null) {
        break missingId;
      }

      missingId = "playFloatNextBtn";
      ImageView playFloatNextBtn = rootView.findViewById(R.id.play_float_next_btn);
      if (playFloatNextBtn == null) {
        break missingId;
      }

      missingId = "playFloatPlayBtn";
      ImageView playFloatPlayBtn = rootView.findViewById(R.id.play_float_play_btn);
      if (playFloatPlayBtn == null) {
        break missingId;
      }

      missingId = "playFloatPlayButtons";
      LinearLayout playFloatPlayButtons = rootView.findViewById(R.id.play_float_play_buttons);
      if (playFloatPlayButtons == null) {
        break missingId;
      }

      missingId = "playFloatPlayingBtn";
      FrameLayout playFloatPlayingBtn = rootView.findViewById(R.id.play_float_playing_btn);
      if (playFloatPlayingBtn == null) {
        break missingId;
      }

      missingId = "playFloatPlayingImg";
      TextView playFloatPlayingImg = rootView.findViewById(R.id.play_float_playing_img);
      if (playFloatPlayingImg == null) {
        break missingId;
      }

      missingId = "playFloatPreBtn";
      ImageView playFloatPreBtn = rootView.findViewById(R.id.play_float_pre_btn);
      if (playFloatPreBtn == null) {
        break missingId;
      }

      missingId = "playFloatStopBtn";
      ImageButton playFloatStopBtn = rootView.findViewById(R.id.play_float_stop_btn);
      if (playFloatStopBtn == null) {
        break missingId;
      }

      missingId = "playFloatTitle";
      TextView playFloatTitle = rootView.findViewById(R.id.play_float_title);
      if (playFloatTitle == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout; any other root type fails with
      // ClassCastException even when every child was found.
      return new LayoutPlayFloatBinding((FrameLayout) rootView, playFloatAuthor, playFloatLayout,
          playFloatNextBtn, playFloatPlayBtn, playFloatPlayButtons, playFloatPlayingBtn,
          playFloatPlayingImg, playFloatPreBtn, playFloatStopBtn, playFloatTitle);
    }
    // Example: if play_float_stop_btn is absent, missingId is "playFloatStopBtn" and the message
    // reads "Missing required view with ID: playFloatStopBtn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
