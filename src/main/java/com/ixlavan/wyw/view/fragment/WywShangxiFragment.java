/*
 * Shows an article's appreciation text inside a host activity. It loads nothing itself and reads
 * all data from a WywArticleDetailViewModel scoped to that activity. initViews reads the id
 * argument, applies the saved font size and the typefaces, then gets the shared ViewModel and
 * registers the observers; observeViewModel needs viewModel to be set first. An article update
 * fills the title and body, using a placeholder string when the appreciation text is empty. Font
 * size and font changes restyle only the body text.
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
import com.ixlavan.wyw.databinding.FragmentWywShangxiBinding;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.utils.font.FontSizePrefs;
import com.ixlavan.wyw.utils.font.FontManager;

public class WywShangxiFragment extends BaseViewBindingFragment<FragmentWywShangxiBinding> {

    /**
     * Read from the arguments in initViews; it is 0 when there are no arguments.
     */
    private int articleId;
    /**
     * The last article delivered with a success status and code 200; null before that.
     */
    private WywArticleBean article;

    /**
     * 与宿主activity交互的ViewModel
     */
    private WywArticleDetailViewModel viewModel;

    /**
     * Observers are tied to the view's lifecycle, so they stop when the view is destroyed and are
     * registered again the next time initViews runs.
     */
    private void observeViewModel() {
        viewModel.getArticleResource().observe(getViewLifecycleOwner(), new Observer<Resource<WywArticleBean>>() {
            @Override
            public void onChanged(Resource<WywArticleBean> resource) {
                // Loading states, error states and success with any other code are ignored, which
                // leaves the previous content on screen.
                if (resource.status == Status.SUCCESS && resource.code == 200) {
                    article = resource.data;
                    bindArticle();
                }
            }
        });
        viewModel.getFontSize().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only the body text follows the size setting; the title keeps its layout size.
                binding.articleZhushiText.setTextSize(integer);
            }
        });
        // The file name itself is unused. Any change only reapplies the typeface to the body
        // text.
        viewModel.getFontFileName().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String fileName) {
                FontManager.applyTypeface(getActivity(), binding.articleZhushiText);
            }
        });
    }

    private void bindArticle() {
        // Guards against a success resource whose data is null.
        if (article == null) {
            return;
        }
        binding.articleNameText.setText(article.getName());

        // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder.
        if (!TextUtils.isEmpty(article.getShangxi())) {
            binding.articleZhushiText.setText(article.getShangxi());
        } else {
            binding.articleZhushiText.setText(R.string.detail_shangxi_empty);
        }
    }

    /**
     * The id is stored in the arguments Bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static WywShangxiFragment newInstance(int articleId) {
        WywShangxiFragment fragment = new WywShangxiFragment();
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
        // The saved size is applied straight away, before the ViewModel sends any font size value.
        binding.articleZhushiText.setTextSize(FontSizePrefs.getFontSize(getActivity()));

        FontManager.applyTypeface(getActivity(), binding.articleNameText);
        FontManager.applyTypeface(getActivity(), binding.articleAuthorText);
        FontManager.applyTypeface(getActivity(), binding.articleZhushiText);

        // Scoped to the activity, so every tab fragment shares the same instance and the same
        // article data.
        viewModel = new ViewModelProvider(getActivity()).get(WywArticleDetailViewModel.class);
        observeViewModel();
    }
}
