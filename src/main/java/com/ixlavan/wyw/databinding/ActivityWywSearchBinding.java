/*
 * Binds the activity_wyw_search layout. inflate builds the tree with a LinearLayout root, and bind
 * looks up ten views by ID: the search header with its input field and the back, clear and search
 * buttons, a results RecyclerView, and views for the empty, loading and failure states. bind
 * checks them in declaration order and throws a NullPointerException naming the first view it
 * cannot find. Otherwise it stores all ten in final fields with the root.
 */
package com.ixlavan.wyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.wyw.R;

public final class ActivityWywSearchBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts its argument to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFailView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonClearInput;

  @NonNull
  public final ImageView buttonDoSearch;

  /**
   * The only EditText among the bound views; bind fails if edit_search_input is some other view
   * type.
   */
  @NonNull
  public final EditText editSearchInput;

  /**
   * A TextView here, unlike the FrameLayout bound under the same field name in the favorites
   * binding.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FrameLayout failView;

  @NonNull
  public final LinearLayout headerSearch;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RecyclerView searchRecyclerview;

  /**
   * Private; bind calls it only after all ten lookups succeed.
   */
  private ActivityWywSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFailView,
      @NonNull ImageView buttonBack, @NonNull ImageView buttonClearInput,
      @NonNull ImageView buttonDoSearch, @NonNull EditText editSearchInput,
      @NonNull TextView emptyView, @NonNull FrameLayout failView,
      @NonNull LinearLayout headerSearch, @NonNull LinearLayout loadingView,
      @NonNull RecyclerView searchRecyclerview) {
    this.rootView = rootView;
    this.btnFailView = btnFailView;
    this.buttonBack = buttonBack;
    this.buttonClearInput = buttonClearInput;
    this.buttonDoSearch = buttonDoSearch;
    this.editSearchInput = editSearchInput;
    this.emptyView = emptyView;
    this.failView = failView;
    this.headerSearch = headerSearch;
    this.loadingView = loadingView;
    this.searchRecyclerview = searchRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWywSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWywSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the root is attached by hand below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wyw_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWywSearchBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup records its name in missingId first, so a break reports exactly the view that
    // failed. For example, if button_do_search is absent, the message ends in "buttonDoSearch",
    // and the six later views are not searched.
    missingId: {
      missingId = "btnFailView";
      TextView btnFailView = rootView.findViewById(R.id.btn_fail_view);
      if (btnFailView == null) {
        break missingId;
      }

      missingId = "buttonBack";
      ImageView buttonBack = rootView.findViewById(R.id.button_back);
      if (buttonBack == null) {
        break missingId;
      }

      missingId = "buttonClearInput";
      ImageView buttonClearInput = rootView.findViewById(R.id.button_clear_input);
      if (buttonClearInput == null) {
        break missingId;
      }

      missingId = "buttonDoSearch";
      ImageView buttonDoSearch = rootView.findViewById(R.id.button_do_search);
      if (buttonDoSearch == null) {
        break missingId;
      }

      missingId = "editSearchInput";
      EditText editSearchInput = rootView.findViewById(R.id.edit_search_input);
      if (editSearchInput == null) {
        break missingId;
      }

      missingId = "emptyView";
      TextView emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "failView";
      FrameLayout failView = rootView.findViewById(R.id.fail_view);
      if (failView == null) {
        break missingId;
      }

      missingId = "headerSearch";
      LinearLayout headerSearch = rootView.findViewById(R.id.header_search);
      if (headerSearch == null) {
        break missingId;
      }

      missingId = "loadingView";
      LinearLayout loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "searchRecyclerview";
      RecyclerView searchRecyclerview = rootView.findViewById(R.id.search_recyclerview);
      if (searchRecyclerview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another type throws ClassCastException.
      return new ActivityWywSearchBinding((LinearLayout) rootView, btnFailView, buttonBack,
          buttonClearInput, buttonDoSearch, editSearchInput, emptyView, failView, headerSearch,
          loadingView, searchRecyclerview);
    }
    // Reached only through a break, with missingId holding the first missing view's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
