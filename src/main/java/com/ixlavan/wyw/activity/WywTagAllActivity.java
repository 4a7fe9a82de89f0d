/*
 * Shows every tag in a three-column grid, fetched from ApiService.getTags with 24 tags per page,
 * and opens WywTagDetailActivity with the tapped tag's id. onCreate requests the first page. Later
 * pages come from the adapter's load-more callback, which advances the shared page counter.
 * loadPage's callbacks replace the tags list on the first page and append to it on load-more;
 * AllTagAdapter reads that list directly. The callbacks also step the counter back when a
 * load-more fails. hasMore turns false once a page comes back short, and canLoadMore reports it to
 * the adapter.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.databinding.ActivityWywTagAllBinding;
import com.ixlavan.wyw.db.AsyncWywTagDatabase;
import com.ixlavan.wyw.db.BackgroundQueryBase;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywTagBean;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.functions.Consumer;

/**
 * 全部标签
 */
public class WywTagAllActivity extends BaseActivity implements BackgroundQueryBase.ResultCallback {

    /**
     * Page and loading state live here; page starts at firstPage (1).
     */
    private ActivityWywTagAllBinding binding;

    private RecyclerView recyclerView;
    /**
     * Backing list read directly by AllTagAdapter; only loadPage's success callback changes it,
     * clearing it first for a first-page load.
     */
    private List<WywTagBean> tags = new ArrayList<WywTagBean>();
    private final int spanCount = 3;
    private int itemSpacing;
    private AllTagAdapter adapter;
    private final int firstPage = 1;
    /**
     * Last page number requested; both loadPage callbacks decrement it when a load-more fails, so
     * it settles back on the last page that loaded.
     */
    private int page;
    private final int pageSize = 24;
    /**
     * Set false by the first page shorter than pageSize and never set back to true in this class,
     * so paging stops for the rest of the activity's life.
     */
    private boolean hasMore = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWywTagAllBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // Shown before the first request and hidden by whichever loadPage callback runs, success
        // or error.
        binding.loadingView.setVisibility(View.VISIBLE);
        page = firstPage;
        loadPage(firstPage, false);
    }

    private void initViews(){
        // Spacing applied on all four sides of every grid cell by the item decoration below.
        itemSpacing = (int) BitmapUtils.dpToPx(this, 8);

        binding.btnBack.setText("全部");
        binding.btnBack.setOnClickListener(v->finish());

        recyclerView = binding.tagRecyclerView;
        adapter = new AllTagAdapter();
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request (a failed page steps it back), and
                // the result is appended because loadMore is true.
                page = page + 1;
                loadPage(page, true);
            }
        });
        recyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position just past the last tag spans all three columns while tags take one
                // each; with 24 tags, positions 0 to 23 get span 1 and position 24 gets span 3.
                if (position > 0 && position == adapter.getDataCount()) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each cell gets the full spacing on every side, so two neighbouring tags are
                // separated by twice itemSpacing while the grid's outer edge gets it once.
                outRect.right = itemSpacing;
                outRect.left = itemSpacing;
                outRect.bottom = itemSpacing;
                outRect.top = itemSpacing;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void queryLocalTags(){
        AsyncWywTagDatabase.getInstance().queryTags(firstPage, this);
    }

    private void loadPage(final int pageNumber, final boolean loadMore){
        // Runs the request on the IO scheduler and delivers it on the main thread, and
        // bindUntilEvent(DESTROY) drops the subscription so neither callback runs after onDestroy.
        ApiClient.getInstance(this).create(ApiService.class)
                .getTags(pageNumber, pageSize)
                .compose(RxSchedulers.<ConvertBasicBean<List<WywTagBean>>>ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<List<WywTagBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<WywTagBean>> convertBasicBean) throws Exception {
                        binding.loadingView.setVisibility(View.GONE);
                        if(convertBasicBean.getStatus() == 200) {
                            // A short page marks the end: asking for 24 and getting 10 sets
                            // hasMore false, so no further page is requested.
                            if(convertBasicBean.getData().size() < pageSize){
                                hasMore = false;
                            }
                            // A first-page load replaces whatever is shown; a load-more appends
                            // after the existing tags.
                            if(!loadMore){
                                tags.clear();
                            }
                            tags.addAll(convertBasicBean.getData());
                            adapter.notifyDataSetChanged();
                        } else if(loadMore){
                            // A non-200 load-more steps page back so the next attempt asks for the
                            // same page again; a non-200 first page only hides the loading view
                            // and leaves the grid empty.
                            page--;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        binding.loadingView.setVisibility(View.GONE);
                        if(pageNumber == firstPage){    //第一页加载失败时显示失败视图
                            binding.failView.setVisibility(View.VISIBLE);
                        }
                        if(loadMore){
                            // Undoes the increment made in onLoadMore, keeping page on the last
                            // page that actually loaded.
                            page--;
                        }
                    }
                });
    }



    @Override
    public void onResult(int tag, Object object) {
    }

    private class AllTagViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public AllTagViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_name);
        }
    }

    /**
     * Adapter over the activity's tags list; the footer is always enabled, and whether more can
     * load follows hasMore.
     */
    private class AllTagAdapter extends LoadMoreAdapter{

        @Override
        protected boolean showFooter() {
            return true;
        }

        @Override
        public int getDataCount() {
            return tags.size();
        }

        @Override
        protected boolean canLoadMore() {
            return hasMore;
        }

        @Override
        public AllTagViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_tag_rect_gray, parent, false);
            return new AllTagViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AllTagViewHolder viewHolder = (AllTagViewHolder) holder;
            // The bind-time position is used only for the title; the click handler reads the
            // current adapter position instead, because the list can shift after binding.
            viewHolder.title.setText(tags.get(position).getName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // -1 while a refreshed list waits for its next layout: such a tap is dropped.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(WywTagAllActivity.this, WywTagDetailActivity.class);
                    intent.putExtra(WywTagDetailActivity.TAG_ID_EXTRA, tags.get(holder.getAdapterPosition()).getTagId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored, so any partial update becomes a full rebind of the title and
            // click listener.
            onBindItemViewHolder(holder, position);
        }

    }
}
