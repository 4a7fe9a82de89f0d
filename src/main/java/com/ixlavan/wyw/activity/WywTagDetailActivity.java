/*
 * Shows one tag's header (name, introduction, author) and a paged list of its articles, all
 * fetched through WywTagDetailViewModel, whose four LiveData streams are observed in
 * observeViewModel. onCreate reads the tag id from TAG_ID_EXTRA and requests the tag info and page
 * 1. Tag info arriving triggers the request for the reading mark; a mark above zero highlights
 * that article and briefly shows a button that jumps to it. If the marked article isn't among the
 * loaded ones, the jump replaces the list with a page fetched around it and paging continues from
 * the page number that result carries. The articles list, page, hasMore and selectedArticleId are
 * shared between these observers, the click handlers and DetailArticleAdapter.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.bean.Resource;
import com.ixlavan.wyw.bean.Status;
import com.ixlavan.wyw.databinding.ActivityWywTagDetailBinding;
import com.ixlavan.wyw.mvvm.model.WywTagDetailViewModel;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.net.netbean.WywTagBean;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.view.IntroPopupWindow;
import com.ixlavan.wyw.view.LoadMoreAdapter;
import com.ixlavan.wyw.view.ReadDetailTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签详情，在点击某个标签后进入本页面查看该标签下的所有文章
 */
public class WywTagDetailActivity extends BaseActivity {

    /**
     * Key for the int tag id; both grid activities put WywTagBean.getTagId() under it.
     */
    public static final String TAG_ID_EXTRA = "param_tag_id";
    private WywTagDetailViewModel viewModel;

    private ActivityWywTagDetailBinding binding;

    /**
     * Read once in onCreate and passed to every view-model request and to the article screen.
     */
    private int tagId;
    private WywTagBean tagInfo;
    private DetailArticleAdapter articleAdapter;
    /**
     * Backing list read directly by DetailArticleAdapter; replaced by a first load or a jump to
     * the mark, appended to by load-more.
     */
    private ArrayList<WywArticleBean> articles = new ArrayList<>();
    private final int firstPage = 1;
    /**
     * Current page number; loadNextPage increments it, a failed load-more decrements it, and a
     * jump to the mark overwrites it with the page returned.
     */
    private int page;
    private final int pageSize = 10;
    /**
     * Turns false on a short or null page and is never set back to true here; the adapter's
     * canLoadMore reports it.
     */
    private boolean hasMore = true;
    /**
     * Id of the article carrying the reading mark; 0 or below means no mark, so neither the
     * highlight nor the jump button appears.
     */
    private int selectedArticleId;
    /**
     * Set by bindTagInfo and forwarded to WywDetailActivity; it stays null until tag info has been
     * bound.
     */
    private String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWywTagDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Falls back to 0 when the extra is absent, and 0 is then sent to the view model as the
        // tag id.
        tagId = getIntent().getIntExtra(TAG_ID_EXTRA, 0);
        setupListeners();//设置控件事件监听
        // The view model is obtained after setupListeners, so articleAdapter already exists when
        // any observer calls notifyDataSetChanged on it.
        viewModel = new ViewModelProvider(this).get(WywTagDetailViewModel.class);
        observeViewModel();
        binding.loadingView.setVisibility(View.VISIBLE);
        viewModel.loadTagInfo(tagId);
        page = firstPage;
        loadArticles(page, false);
    }

    private void loadNextPage(){
        // Advances page before the request; the articles observer steps it back if the load-more
        // fails, so a retry asks for the same page.
        page = page + 1;
        loadArticles(page, true);
    }

    private int findSelectedIndex(){
        // Returns the marked article's index in articles or -1; with ids [7, 12, 30] and mark 12
        // it returns 1, and with no mark (0) it returns -1 without scanning.
        if(selectedArticleId > 0){
            for(int i=0; i<articles.size(); i++){
                if(articles.get(i).getId() == selectedArticleId){
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    // 加载完标签基本信息后调用
    private void loadReadMark(){
        // The answer arrives through the getMarkedArticleId observer, which sets
        // selectedArticleId.
        viewModel.loadMarkedArticleId(tagId);
    }


    private void setupListeners(){


        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.btnReadHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded marked article is scrolled to directly; otherwise a page around it is
                // requested and the getPagedArticles observer scrolls once that page arrives.
                if(selectedArticleId > 0){
                    int selectedIndex = findSelectedIndex();
                    if(selectedIndex >= 0){ //在已加载的文章中存在，直接跳转
                        scrollToSelected();
                    } else {    //先加载部分文章
                        binding.pageLoadingView.setVisibility(View.VISIBLE);
                        loadArticlesAround(selectedArticleId);
                    }
                }
                // Hidden on every tap, whether or not there was a mark to jump to.
                binding.btnReadHistory.setVisibility(View.GONE);
            }
        });
        binding.tagRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new DetailArticleAdapter();
        articleAdapter.setLoadMoreEnabled(true);
        articleAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        binding.tagRecyclerView.setAdapter(articleAdapter);
    }

    private void scrollToSelected(){
        int selectedIndex = -1;
        // This scan runs even without a mark; position stays -1 when the id is absent, and both -1
        // and index 0 skip the scroll below.
        for(int i=0; i<articles.size(); i++){
            if(articles.get(i).getId() == selectedArticleId){
                selectedIndex = i;
                break;
            }
        }
        final int position = selectedIndex;
        if(position > 0){   //不是第一篇文章
            // The scroll is posted 10 ms later so it runs after the current notifyDataSetChanged
            // pass. It targets two rows past the index (index 5 scrolls to position 7), kept within
            // the list's rows so the last article still scrolls.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.tagRecyclerView.scrollToPosition(Math.min(position + 2, articleAdapter.getItemCount() - 1));
                }
            }, 10);
        }
    }

    private void observeViewModel(){
        viewModel.getTagInfo().observe(this, new Observer<WywTagBean>() {

            @Override
            public void onChanged(WywTagBean wywTagBean) {
                binding.loadingView.setVisibility(View.GONE);
                // Stored so bindTagInfo and the read-detail popup can use it; a null value leaves
                // the header unchanged.
                tagInfo = wywTagBean;
                bindTagInfo();
                // The reading mark is requested only after tag info has arrived and been bound.
                loadReadMark();
            }
        });
        viewModel.getArticlesResource().observe(this, new Observer<Resource<List<WywArticleBean>>>() {

            @Override
            public void onChanged(Resource<List<WywArticleBean>> listResource) {
                binding.loadingView.setVisibility(View.GONE);
                if(listResource.status == Status.SUCCESS){
                    if(listResource.code == 200){
                        // arg3 is treated as the load-more flag: false replaces the list, and true
                        // appends to it.
                        if(!listResource.arg3){
                            articles.clear();
                        }
                        if(listResource.getData() != null){
                            // With pageSize 10, a page of 7 articles sets hasMore false; a null
                            // data list ends paging the same way.
                            if(listResource.getData().size() < pageSize){
                                hasMore = false;
                            }
                            articles.addAll(listResource.getData());
                        } else {
                            hasMore = false;
                        }
                        articleAdapter.notifyDataSetChanged();
                    } else {
                        // A non-200 result shows the server's message only when it is non-empty. A
                        // failed load-more steps the page back, as a network failure does below.
                        if(listResource.arg3){
                            page--;
                        }
                        if(!TextUtils.isEmpty(listResource.getMessage())){
                            ToastUtils.showToast(WywTagDetailActivity.this, listResource.getMessage());
                        }
                    }
                } else if(listResource.status == Status.FAILED){
                    // A network failure on load-more undoes loadNextPage's increment, so the next
                    // attempt refetches that page.
                    if(listResource.arg3){
                        page--;
                    }
                    ToastUtils.showToast(WywTagDetailActivity.this, R.string.network_disabled);
                }
            }
        });
        viewModel.getMarkedArticleId().observe(this, new Observer<Integer>() {

            @Override
            public void onChanged(Integer integer) {

                // Unboxed straight into the int field; the adapter is refreshed so the highlight
                // appears on the marked row if it is already loaded.
                selectedArticleId = integer;
                if(selectedArticleId > 0){
                    binding.btnReadHistory.setVisibility(View.VISIBLE);
                    articleAdapter.notifyDataSetChanged();
                    // The jump button stays visible for 5000 ms and is then hidden whether or not
                    // it was used.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.btnReadHistory.setVisibility(View.GONE);
                        }
                    }, 5000);
                } else {
                    binding.btnReadHistory.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getPagedArticles().observe(this, new Observer<Resource<List<WywArticleBean>>>() {
            @Override
            public void onChanged(Resource<List<WywArticleBean>> data) {
                // Result of loadArticlesAround; the page loading view shown by the jump button is
                // hidden for every outcome.
                binding.pageLoadingView.setVisibility(View.GONE);
                if(data.status == Status.SUCCESS){
                    if(data.code == 200){
                        // Adopts the page the server returned, so if the mark came back on page 4,
                        // the next load-more asks for page 5.
                        page = data.page;
                        // The fetched page replaces the whole list, so earlier pages are no longer
                        // shown.
                        articles.clear();
                        if(data.getData() != null){
                            if(data.getData().size() < pageSize){
                                hasMore = false;
                            }
                            articles.addAll(data.getData());
                        } else {
                            hasMore = false;
                        }
                        articleAdapter.notifyDataSetChanged();
                        // The marked article should now be in articles, so the delayed scroll can
                        // find its index.
                        scrollToSelected();
                    } else {
                        if(!TextUtils.isEmpty(data.getMessage())){
                            ToastUtils.showToast(WywTagDetailActivity.this, data.getMessage());
                        }
                    }
                } else if(data.status == Status.FAILED){
                    ToastUtils.showToast(WywTagDetailActivity.this, R.string.network_disabled);
                }
            }
        });
    }

    /**
     * Fills the header from tagInfo; when it is null, nothing is changed.
     */
    private void bindTagInfo(){
        if(tagInfo != null){
            tagName = tagInfo.getName();
            binding.tagNameText.setText(tagInfo.getName());
            binding.tagDescText.setText(tagInfo.getIntroduction());
            // Tapping the read-detail part of the description opens a popup anchored to the
            // description view, showing the full introduction.
            binding.tagDescText.setReadDetailClickListener(new ReadDetailTextView.ReadDetailListener() {

                @Override
                public void onReadDetail() {

                    IntroPopupWindow popupWindow = new IntroPopupWindow(WywTagDetailActivity.this, binding.tagDescText);
                    popupWindow.setIntro(tagInfo.getIntroduction());
                    popupWindow.show();
                }
            });
            // Both dynasty and author give "[A] B" for dynasty A and author B; author alone gives
            // "B"; with no author the text is left as it was.
            if(!TextUtils.isEmpty(tagInfo.getAuthor()) && !TextUtils.isEmpty(tagInfo.getChaodai())){
                binding.tagAuthorText.setText("[" + tagInfo.getChaodai() + "] " + tagInfo.getAuthor());
            } else if(!TextUtils.isEmpty(tagInfo.getAuthor())){
                binding.tagAuthorText.setText(tagInfo.getAuthor());
            }
        }

    }

    private void loadArticlesAround(int articleId){
        // Always passes firstPage and a false load-more flag; the page to show afterwards comes
        // back as data.page in the getPagedArticles observer.
        viewModel.loadPagedArticles(tagId, articleId, firstPage, pageSize, false);
    }

    private void loadArticles(int page, boolean isLoadMore){
        viewModel.loadTagArticles(tagId, page, pageSize, isLoadMore);
    }

    private void selectArticle(int articleId){
        // Ids of 0 or below are ignored, so the current mark stays in place.
        if(articleId > 0){
            selectedArticleId = articleId;
            articleAdapter.notifyDataSetChanged();
        }
    }

    private class DetailArticleViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout container;
        public TextView nameText;
        public TextView descText;
        public TextView authorText;
        public ImageView markImage;

        public DetailArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_layout);
            nameText = itemView.findViewById(R.id.name_text);
            descText = itemView.findViewById(R.id.desc_text);
            authorText = itemView.findViewById(R.id.authorText);
            markImage = itemView.findViewById(R.id.mark_img);
        }
    }

    /**
     * Adapter over the activity's articles list; the footer is always enabled, and canLoadMore
     * follows hasMore.
     */
    private class DetailArticleAdapter extends LoadMoreAdapter{

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_tag_detail, parent, false);
            return new DetailArticleViewHolder(view);
        }

        @Override
        protected boolean showFooter() {
            return true;
        }

        @Override
        public int getDataCount() {
            return articles.size();
        }

        @Override
        protected boolean canLoadMore() {
            return hasMore;
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
            DetailArticleViewHolder articleViewHolder = (DetailArticleViewHolder) holder;
            final WywArticleBean article = articles.get(position);
            articleViewHolder.nameText.setText(article.getName());
            articleViewHolder.descText.setText(article.getSummary());
            // Every branch sets the author text, including the empty case, so a recycled row never
            // keeps the previous article's author.
            if(!TextUtils.isEmpty(article.getAuthor()) && !TextUtils.isEmpty(article.getChaodai())){
                articleViewHolder.authorText.setText("[" + article.getChaodai() + "] " + article.getAuthor());
            } else if(!TextUtils.isEmpty(article.getAuthor())){
                articleViewHolder.authorText.setText(article.getAuthor());
            } else {
                articleViewHolder.authorText.setText("");
            }
            // Only the value 1 shows the play icon at the end of the title; any other value clears
            // it for recycled rows.
            if(article.getHasAudio() == 1){
                articleViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wyw_play_exist_icon, 0);
            } else {
                articleViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            //初始化item标记，是否是上次进入的位置
            if(selectedArticleId > 0){
                if(selectedArticleId == article.getId()){
                    articleViewHolder.markImage.setVisibility(View.VISIBLE);
                    articleViewHolder.itemView.setBackgroundResource(R.drawable.item_select_selector);
                } else {
                    articleViewHolder.markImage.setVisibility(View.GONE);
                    articleViewHolder.itemView.setBackgroundResource(R.drawable.button_default_selector);
                }
            } else {
                articleViewHolder.markImage.setVisibility(View.GONE);
                articleViewHolder.itemView.setBackgroundResource(R.drawable.button_default_selector);
            }


            articleViewHolder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WywTagDetailActivity.this, WywDetailActivity.class);
                    intent.putExtra(WywDetailActivity.TAG_ID_EXTRA, tagId);
                    intent.putExtra(WywDetailActivity.TAG_NAME_EXTRA, tagName);
                    // The article screen receives the tag id and name along with the article id.
                    intent.putExtra(WywDetailActivity.ARTICLE_ID_EXTRA, article.getId());
                    startActivity(intent);
                    // Moves the mark to the tapped article right away and redraws the list,
                    // without waiting for the mark to be reloaded.
                    selectArticle(article.getId());
                }
            });
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored, so any partial update becomes a full rebind of the row.
            onBindItemViewHolder(holder, position);
        }
    }
}
