/*
 * Binds the fragment_wyw_content layout, whose FrameLayout root holds twenty-one named views, four
 * of them custom classes from com.ixlavan.wyw.view beside plain framework widgets. inflate builds
 * the hierarchy and hands it to bind. bind walks the IDs one after another inside a labeled block
 * and keeps the name of the current lookup in missingId. It either returns a fully populated
 * binding or throws, naming the first absent view. Every field is final and checked non-null
 * before the private constructor runs, so callers can use the fields without null checks.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.view.CircleSeekBar;
import com.ixlavan.wyw.view.DetailContentView;
import com.ixlavan.wyw.view.ScrollViewToChild;
import com.ixlavan.wyw.view.UnderLineTextView;

public final class FragmentWywContentBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout; it is the view bind was given, cast when the binding is
   * constructed.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView articleAuthorText;

  /**
   * Typed as the custom UnderLineTextView, so the view at R.id.articleContentText must be that
   * class or a subclass of it.
   */
  @NonNull
  public final UnderLineTextView articleContentText;

  @NonNull
  public final DetailContentView articleContentWebView;

  @NonNull
  public final TextView articleNameText;

  @NonNull
  public final TextView articleYiwenText;

  @NonNull
  public final TextView articleZhushiText;

  @NonNull
  public final TextView btnSplitYiwen;

  @NonNull
  public final TextView btnSplitZhushi;

  @NonNull
  public final TextView btnSplitZhushiClose;

  @NonNull
  public final ImageView btnZiSearch;

  /**
   * Declared as plain View, so a view of any class at divider_split_yiwen binds; the same holds
   * for dividerSplitZhushi.
   */
  @NonNull
  public final View dividerSplitYiwen;

  @NonNull
  public final View dividerSplitZhushi;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final FrameLayout playViewLayout;

  /**
   * Typed as ScrollViewToChild, while poemYiwenView and poemZhushiView are plain ScrollView, so
   * only this field exposes that class's own methods without a cast.
   */
  @NonNull
  public final ScrollViewToChild poemScrollview;

  @NonNull
  public final ScrollView poemYiwenView;

  @NonNull
  public final ScrollView poemZhushiView;

  @NonNull
  public final ImageButton wywPlayBtn;

  /**
   * The only CircleSeekBar among these bindings; a layout change to another class at this ID
   * breaks bind with ClassCastException.
   */
  @NonNull
  public final CircleSeekBar wywPlayCircleSeekbar;

  @NonNull
  public final ProgressBar wywPlayLoadingProgressbar;

  @NonNull
  public final LinearLayout zhushiSplitLayout;

  /**
   * Private; the parameters follow the field order, and bind passes the views in the order it
   * found them.
   */
  private FragmentWywContentBinding(@NonNull FrameLayout root,
      @NonNull TextView articleAuthorText, @NonNull UnderLineTextView articleContentText,
      @NonNull DetailContentView articleContentWebView, @NonNull TextView articleNameText,
      @NonNull TextView articleYiwenText, @NonNull TextView articleZhushiText,
      @NonNull TextView btnSplitYiwen, @NonNull TextView btnSplitZhushi,
      @NonNull TextView btnSplitZhushiClose, @NonNull ImageView btnZiSearch,
      @NonNull View dividerSplitYiwen, @NonNull View dividerSplitZhushi,
      @NonNull LinearLayout loadingView, @NonNull FrameLayout playViewLayout,
      @NonNull ScrollViewToChild poemScrollview, @NonNull ScrollView poemYiwenView,
      @NonNull ScrollView poemZhushiView, @NonNull ImageButton wywPlayBtn,
      @NonNull CircleSeekBar wywPlayCircleSeekbar,
      @NonNull ProgressBar wywPlayLoadingProgressbar, @NonNull LinearLayout zhushiSplitLayout) {
    this.root = root;
    this.articleAuthorText = articleAuthorText;
    this.articleContentText = articleContentText;
    this.articleContentWebView = articleContentWebView;
    this.articleNameText = articleNameText;
    this.articleYiwenText = articleYiwenText;
    this.articleZhushiText = articleZhushiText;
    this.btnSplitYiwen = btnSplitYiwen;
    this.btnSplitZhushi = btnSplitZhushi;
    this.btnSplitZhushiClose = btnSplitZhushiClose;
    this.btnZiSearch = btnZiSearch;
    this.dividerSplitYiwen = dividerSplitYiwen;
    this.dividerSplitZhushi = dividerSplitZhushi;
    this.loadingView = loadingView;
    this.playViewLayout = playViewLayout;
    this.poemScrollview = poemScrollview;
    this.poemYiwenView = poemYiwenView;
    this.poemZhushiView = poemZhushiView;
    this.wywPlayBtn = wywPlayBtn;
    this.wywPlayCircleSeekbar = wywPlayCircleSeekbar;
    this.wywPlayLoadingProgressbar = wywPlayLoadingProgressbar;
    this.zhushiSplitLayout = zhushiSplitLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Convenience overload: no parent, nothing attached.
   */
  @NonNull
  public static FragmentWywContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWywContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout parameters for the FrameLayout root from its
    // attributes. Attach stays false, so the root itself is returned.
    View root = inflater.inflate(R.layout.fragment_wyw_content, parent, false);
    // Only this branch uses parent directly; a true flag with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as any view handed to bind.
    return bind(root);
  }

  @NonNull
  public static FragmentWywContentBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it names the lookup that returned
    // null rather than the last one that succeeded.
    String missingId;
    // The labeled block lets any failed lookup jump with one break straight to the throw below,
    // skipping the constructor call.
    missingId: {
      missingId = "articleAuthorText";
      TextView articleAuthorText = rootView.findViewById(R.id.articleAuthorText);
      if (articleAuthorText == null) {
        break missingId;
      }

      missingId = "articleContentText";
      // If the layout declares a different view class here, the typed assignment throws
      // ClassCastException, not the missing-view error.
      UnderLineTextView articleContentText = rootView.findViewById(R.id.articleContentText);
      if (articleContentText == null) {
        break missingId;
      }

      missingId = "articleContentWebView";
      DetailContentView articleContentWebView = rootView.findViewById(R.id.articleContentWebView);
      if (articleContentWebView == null) {
        break missingId;
      }

      missingId = "articleNameText";
      TextView articleNameText = rootView.findViewById(R.id.articleNameText);
      if (articleNameText == null) {
        break missingId;
      }

      missingId = "articleYiwenText";
      TextView articleYiwenText = rootView.findViewById(R.id.articleYiwenText);
      if (articleYiwenText == null) {
        break missingId;
      }

      missingId = "articleZhushiText";
      TextView articleZhushiText = rootView.findViewById(R.id.articleZhushiText);
      if (articleZhushiText == null) {
        break missingId;
      }

      missingId = "btnSplitYiwen";
      TextView btnSplitYiwen = rootView.findViewById(R.id.btn_split_yiwen);
      if (btnSplitYiwen == null) {
        break missingId;
      }

      missingId = "btnSplitZhushi";
      TextView btnSplitZhushi = rootView.findViewById(R.id.btn_split_zhushi);
      if (btnSplitZhushi == null) {
        break missingId;
      }

      missingId = "btnSplitZhushiClose";
      TextView btnSplitZhushiClose = rootView.findViewById(R.id.btn_split_zhushi_close);
      if (btnSplitZhushiClose == null) {
        break missingId;
      }

      missingId = "btnZiSearch";
      ImageView btnZiSearch = rootView.findViewById(R.id.btn_zi_search);
      if (btnZiSearch == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants; if an ID is repeated, whichever
      // matching view the search reaches first is bound.
      missingId = "dividerSplitYiwen";
      View dividerSplitYiwen = rootView.findViewById(R.id.divider_split_yiwen);
      if (dividerSplitYiwen == null) {
        break missingId;
      }

      missingId = "dividerSplitZhushi";
      View dividerSplitZhushi = rootView.findViewById(R.id.divider_split_zhushi);
      if (dividerSplitZhushi == null) {
        break missingId;
      }

      missingId = "loadingView";
      LinearLayout loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "playViewLayout";
      FrameLayout playViewLayout = rootView.findViewById(R.id.play_view_layout);
      if (playViewLayout == null) {
        break missingId;
      }

      missingId = "poemScrollview";
      // Lookup order decides which view is reported when several are missing. If both
      // poem_scrollview and wyw_play_btn are absent, only "poemScrollview" appears in the message,
      // since its break comes first.
      ScrollViewToChild poemScrollview = rootView.findViewById(R.id.poem_scrollview);
      if (poemScrollview == null) {
        break missingId;
      }

      missingId = "poemYiwenView";
      ScrollView poemYiwenView = rootView.findViewById(R.id.poemYiwenView);
      if (poemYiwenView == null) {
        break missingId;
      }

      missingId = "poemZhushiView";
      ScrollView poemZhushiView = rootView.findViewById(R.id.poemZhushiView);
      if (poemZhushiView == null) {
        break missingId;
      }

      missingId = "wywPlayBtn";
      ImageButton wywPlayBtn = rootView.findViewById(R.id.wyw_play_btn);
      if (wywPlayBtn == null) {
        break missingId;
      }

      missingId = "wywPlayCircleSeekbar";
      CircleSeekBar wywPlayCircleSeekbar = rootView.findViewById(R.id.wyw_play_circle_seekbar);
      if (wywPlayCircleSeekbar == null) {
        break missingId;
      }

      missingId = "wywPlayLoadingProgressbar";
      // The field and the message use wywPlayLoadingProgressbar while the resource ID is
      // wyw_play_loading_progressbar, so a rename touches both forms.
      ProgressBar wywPlayLoadingProgressbar = rootView.findViewById(R.id.wyw_play_loading_progressbar);
      if (wywPlayLoadingProgressbar == null) {
        break missingId;
      }

      missingId = "zhushiSplitLayout";
      LinearLayout zhushiSplitLayout = rootView.findViewById(R.id.zhushi_split_layout);
      if (zhushiSplitLayout == null) {
        break missingId;
      }

      // Runs only after all twenty-one views are found; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentWywContentBinding((FrameLayout) rootView, articleAuthorText,
          articleContentText, articleContentWebView, articleNameText, articleYiwenText,
          articleZhushiText, btnSplitYiwen, btnSplitZhushi, btnSplitZhushiClose, btnZiSearch,
          dividerSplitYiwen, dividerSplitZhushi, loadingView, playViewLayout, poemScrollview,
          poemYiwenView, poemZhushiView, wywPlayBtn, wywPlayCircleSeekbar,
          wywPlayLoadingProgressbar, zhushiSplitLayout);
    }
    // The return above exits on success, so only a break lands here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
