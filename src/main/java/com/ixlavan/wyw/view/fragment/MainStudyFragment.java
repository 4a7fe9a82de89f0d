/*
 * Shows the home reading page. When the view is created it shows a loading label, fetches one
 * recommended tag block, and builds that block's views by hand. loadRecommend hands its
 * subscription to addDisposable. On a 200 status it stores the payload in topRecommend before
 * calling renderRecommend, which reads that field, so this order matters. A non-200 status or an
 * error replaces the loading label with a failure label, and tapping that label runs the same
 * request again. The two buttons open search and the first-character index, the tag header opens
 * the tag detail, and each article row opens the article detail.
 */
package com.ixlavan.wyw.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.WywDetailActivity;
import com.ixlavan.wyw.activity.WywSearchActivity;
import com.ixlavan.wyw.activity.WywTagDetailActivity;
import com.ixlavan.wyw.activity.ZiIndexActivity;
import com.ixlavan.wyw.databinding.FragmentMainStudyBinding;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.cache.articles.ArticleCache;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.TopRecommendBean;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.utils.RxSchedulers;

import java.util.List;

/**
 * 导读首页
 */
public class MainStudyFragment extends BaseViewBindingFragment<FragmentMainStudyBinding> implements View.OnClickListener {

    /**
     * Looked up in initViews; renderRecommend empties and refills it on every successful load.
     */
    public LinearLayout recommendLayout;
    /**
     * The last payload that came back with status 200. It stays null until then, which is why the
     * tag header's click handler checks it.
     */
    private TopRecommendBean topRecommend;

    @Override
    public void onClick(View v) {
        // The clicked view is matched against the binding's views one by one; any other view falls
        // through and nothing happens.
        if (v.equals(binding.btnSearch)) {
            //搜索
            startActivity(new Intent(getActivity(), WywSearchActivity.class));

        } else if (v.equals(binding.btnZiciIndex)) {
            //进入首字索引
            startActivity(new Intent(getActivity(), ZiIndexActivity.class));
        } else if (v.equals(binding.textFail)) {
            //重新加载数据
            binding.textLoading.setVisibility(View.VISIBLE);
            // The labels are swapped before the request starts, so a second failure can show the
            // fail label again from the result handlers.
            binding.textFail.setVisibility(View.GONE);
            // A retry repeats the full request and render; the old block is cleared inside
            // renderRecommend.
            loadRecommend();
        }
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        // Found with findViewById rather than through the binding; it is the parent that each
        // render attaches the block to.
        recommendLayout = rootView.findViewById(R.id.recommend_content_layout);

        // All three clickable views share this fragment's onClick, which tells them apart by
        // identity.
        binding.btnSearch.setOnClickListener(this);
        binding.btnZiciIndex.setOnClickListener(this);
        binding.textFail.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load shows the loading label itself; each result handler hides it again.
        binding.textLoading.setVisibility(View.VISIBLE);
        loadRecommend();
    }

    //加载首页推荐列表
    private void loadRecommend() {
        // The request ends in exactly one of the two consumers below, and each of them hides the
        // loading label before doing anything else.
        addDisposable(ApiClient.getInstance(getActivity()).create(ApiService.class)
                .getTopRecommend()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ConvertBasicBean<TopRecommendBean>>() {
                    @Override
                    public void accept(ConvertBasicBean<TopRecommendBean> result) throws Exception {
                        binding.textLoading.setVisibility(View.GONE);
                        // Only status 200 counts as success; any other status from a completed
                        // request shows the same fail label as a network error.
                        if (result.getStatus() == 200) {
                            //设置首页推荐信息
                            topRecommend = result.getData();
                            // The block's articles are the play list of an article opened from here.
                            ArticleCache.save(topRecommend.getTagId(), topRecommend.getArticleList(), false);
                            // topRecommend is already set at this point, and renderRecommend
                            // depends on it.
                            renderRecommend();

                        } else {
                            binding.textFail.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        binding.textLoading.setVisibility(View.GONE);
                        // A thrown error is handled like a non-200 status, so the user always gets
                        // the retry label.
                        binding.textFail.setVisibility(View.VISIBLE);
                    }
                }));
    }

    //填充首页推荐的内容
    private void renderRecommend() {
        LayoutInflater inflater = getLayoutInflater();

        // Clearing first stops a retry from stacking a second recommend block under the old one.
        recommendLayout.removeAllViews();

        // Inflated without a parent; it is attached to recommendLayout only at the end, after all
        // rows have been added.
        FrameLayout recommendView = (FrameLayout) inflater.inflate(R.layout.layout_recommend_top_bar, null);

        //标签项
        RelativeLayout tagLayout = recommendView.findViewById(R.id.tag_layout);
        TextView tagName = recommendView.findViewById(R.id.tag_name);
        tagName.setText(topRecommend.getName());
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is read at click time, so the handler checks it even though
                // rendering happened after it was set.
                if (topRecommend != null) {
                    Intent intent = new Intent(getActivity(), WywTagDetailActivity.class);
                    intent.putExtra("param_tag_id", topRecommend.getTagId());
                    startActivity(intent);
                }
            }
        });

        //文章项
        LinearLayout tagItemLayout = recommendView.findViewById(R.id.tag_item_layout);
        LinearLayout recommendItem;
        TextView recommendItemTitle;
        TextView recommendItemContent;
        // count drives both the loop and the rule for dividers below.
        List<WywArticleBean> articleList = topRecommend.getArticleList();
        int count = articleList.size();
        for (int i = 0; i < count; i++) {
            final WywArticleBean article = articleList.get(i);
            recommendItem = (LinearLayout) inflater.inflate(R.layout.layout_recommend_item_bar, null);
            recommendItemTitle = recommendItem.findViewById(R.id.article_title);
            recommendItemContent = recommendItem.findViewById(R.id.article_content);
            tagItemLayout.addView(recommendItem);
            // The row carries its article and the title carries its index; the click handler uses
            // the captured article, not these tags.
            recommendItem.setTag(article);
            recommendItemTitle.setTag(i);
            recommendItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WywDetailActivity.class);
                    intent.putExtra("param_tag_id", article.getTagId());//标签信息
                    // The tag name comes from the recommend block, not from the article, while the
                    // tag id comes from the article.
                    intent.putExtra("param_tag_name", topRecommend.getName());
                    intent.putExtra("param_article_id", article.getId());//文章信息
                    intent.putExtra("param_show_tag", true);//是否显示文章所在的标签
                    startActivity(intent);
                }
            });
            recommendItemTitle.setText(article.getName());
            recommendItemContent.setText(article.getSummary());

            // Dividers go only between rows. With 3 articles, i = 0 and i = 1 add a divider and i
            // = 2 does not, so the layout gets 5 children. With 1 article there is no divider.
            if (i != count - 1) {
                View divider = inflater.inflate(R.layout.layout_recommend_divider, null);
                tagItemLayout.addView(divider);
            }
        }

        // The block is attached only after it is fully built, so recommendLayout never shows a
        // half-filled block.
        recommendLayout.addView(recommendView);
    }

}
