/*
 * Shows the author introduction for an article inside a host activity. Unlike the text tabs, it
 * starts the loading itself: initViews sets fonts, gets the activity-scoped
 * WywArticleDetailViewModel, registers observers, shows a loading view, and calls loadAuthor with
 * the article id. The author observer hides the loading view on any result. On success it fills
 * the value from getXingming and the introduction, using a placeholder when the introduction is
 * empty. Font changes restyle only the introduction text.
 */
package com.ixlavan.wyw.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.bean.Resource;
import com.ixlavan.wyw.bean.Status;
import com.ixlavan.wyw.databinding.FragmentWywZuozheBinding;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.net.netbean.WywAuthorBean;
import com.ixlavan.wyw.utils.font.FontSizePrefs;
import com.ixlavan.wyw.utils.font.FontManager;

public class WywZuozheFragment extends BaseViewBindingFragment<FragmentWywZuozheBinding> {

    /**
     * Read from the arguments and passed to loadAuthor; it is 0 when no arguments were set.
     */
    private int articleId;
    /**
     * Set only from a success resource with code 200; null before that.
     */
    private WywAuthorBean author;

    /**
     * 与宿主activity交互的ViewModel
     */
    private WywArticleDetailViewModel viewModel;

    private void observeViewModel() {
        viewModel.getAuthorResource().observe(getViewLifecycleOwner(), new Observer<Resource<WywAuthorBean>>() {
            @Override
            public void onChanged(Resource<WywAuthorBean> resource) {
                // Hidden for every emitted resource, failures included. A failure leaves the text
                // views as they were.
                binding.loadingView.setVisibility(View.GONE);
                // Only a success status with code 200 binds the author.
                if (resource.status == Status.SUCCESS && resource.code == 200) {
                    author = resource.data;
                    bindAuthor();
                }
            }
        });
        viewModel.getFontSize().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only the introduction text follows the size setting.
                binding.articleZhushiText.setTextSize(integer);
            }
        });
        viewModel.getFontFileName().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String fileName) {
                FontManager.applyTypeface(getActivity(), binding.articleZhushiText);
            }
        });
    }

    private void bindAuthor() {
        // A success resource with null data leaves the views untouched.
        if (author == null) {
            return;
        }
        // The heading shows the value from getXingming, not an article name.
        binding.articleNameText.setText(author.getXingming());

        // Null and empty introductions both show the placeholder.
        if (!TextUtils.isEmpty(author.getJieshao())) {
            binding.articleZhushiText.setText(author.getJieshao());
        } else {
            binding.articleZhushiText.setText(R.string.detail_zuozhe_empty);
        }
    }

    /**
     * Although it is an author page, it is keyed by article id, which is later passed to
     * loadAuthor.
     */
    public static WywZuozheFragment newInstance(int articleId) {
        WywZuozheFragment fragment = new WywZuozheFragment();
        Bundle args = new Bundle();
        args.putInt("articleId", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleId = bundle.getInt("articleId");
        }
        // Applies the saved size before any ViewModel font size value arrives.
        binding.articleZhushiText.setTextSize(FontSizePrefs.getFontSize(getActivity()));

        FontManager.applyTypeface(getActivity(), binding.articleNameText);
        FontManager.applyTypeface(getActivity(), binding.articleAuthorText);
        FontManager.applyTypeface(getActivity(), binding.articleZhushiText);

        // The ViewModel belongs to the activity, so the loaded author is shared with anything else
        // observing it.
        viewModel = new ViewModelProvider(getActivity()).get(WywArticleDetailViewModel.class);
        observeViewModel();

        // The observers are already registered, then the loading view is shown, and only after
        // that is the request started with the id from the arguments.
        binding.loadingView.setVisibility(View.VISIBLE);
        viewModel.loadAuthor(articleId);
    }
}
