/*
 * Shows an article's annotations inside a host activity, with data from the activity-scoped
 * WywArticleDetailViewModel. initViews sets the stored size and typefaces, then gets the ViewModel
 * and registers the observers. When an article arrives, bindArticle normalises the annotation text
 * into rows and makes the part of each row up to its full-width colon bold italic, then shows the
 * styled text. When the annotation is empty, a placeholder is shown instead. Font size and font
 * changes apply to the annotation body only.
 */
package com.ixlavan.wyw.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.bean.Resource;
import com.ixlavan.wyw.bean.Status;
import com.ixlavan.wyw.databinding.FragmentWywZhushiBinding;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.utils.font.FontSizePrefs;
import com.ixlavan.wyw.utils.font.FontManager;

public class WywZhushiFragment extends BaseViewBindingFragment<FragmentWywZhushiBinding> {

    /**
     * Set from the arguments; 0 when none were given.
     */
    private int articleId;
    /**
     * The last successfully delivered article, or null.
     */
    private WywArticleBean article;

    /**
     * 与宿主activity交互的ViewModel
     */
    private WywArticleDetailViewModel viewModel;

    private void observeViewModel() {
        viewModel.getArticleResource().observe(getViewLifecycleOwner(), new Observer<Resource<WywArticleBean>>() {
            @Override
            public void onChanged(Resource<WywArticleBean> resource) {
                // Non-success states and codes other than 200 leave the current content unchanged.
                if (resource.status == Status.SUCCESS && resource.code == 200) {
                    article = resource.data;
                    bindArticle();
                }
            }
        });
        viewModel.getFontSize().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                binding.articleZhushiText.setTextSize(integer);
            }
        });
        viewModel.getFontFileName().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String fileName) {
                // The changed font file name is not read here; the typeface is applied again to
                // the annotation body.
                FontManager.applyTypeface(getActivity(), binding.articleZhushiText);
            }
        });
    }

    private void bindArticle() {
        // Skips binding when a success resource carried no data.
        if (article == null) {
            return;
        }
        binding.articleNameText.setText(article.getName());

        if (!TextUtils.isEmpty(article.getZhujie())) {
            // Turning CRLF into LF makes each row end in exactly one character, which the offset
            // arithmetic below depends on.
            String zhujie = article.getZhujie().replaceAll("\r\n", "\n");
            String[] rows = zhujie.split("\n");
            // Spans are placed on the normalised string, so the row offsets match its indexes.
            SpannableString ss = new SpannableString(zhujie);
            int offset = 0;
            int colon;
            for (String row : rows) {
                // Only the full-width colon is searched for; a row with an ASCII colon or no colon
                // gets no styling.
                colon = row.indexOf("：");//给冒号前面的字符加粗倾斜
                if (colon >= 0) {
                    StyleSpan span = new StyleSpan(Typeface.BOLD_ITALIC);
                    // The span covers the row start through the colon, colon included. Example
                    // text "之：往\n学：学习": row 0 has its colon at 1, giving span 0..2; offset then
                    // becomes 0 + 3 + 1 = 4; row 1 has its colon at 1, giving span 4..6.
                    ss.setSpan(span, offset, offset + colon + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // offset always points at the start of the next row in zhujie.
                offset += row.length();
                offset += 1;//加1是因为\n也占了一个字符的长度
            }
            binding.articleZhushiText.setText(ss);

        } else {
            // Used when the annotation is null or empty.
            binding.articleZhushiText.setText(R.string.detail_zhushi_empty);
        }
    }

    /**
     * The id travels in the arguments Bundle so it is kept across recreation.
     */
    public static WywZhushiFragment newInstance(int articleId) {
        WywZhushiFragment fragment = new WywZhushiFragment();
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
        binding.articleZhushiText.setTextSize(FontSizePrefs.getFontSize(getActivity()));

        FontManager.applyTypeface(getActivity(), binding.articleNameText);
        FontManager.applyTypeface(getActivity(), binding.articleAuthorText);
        FontManager.applyTypeface(getActivity(), binding.articleZhushiText);

        // Activity scope shares one ViewModel and its data with the host and the other tabs.
        viewModel = new ViewModelProvider(getActivity()).get(WywArticleDetailViewModel.class);
        observeViewModel();
    }
}
