/*
 * Runs a keyword search through ApiService.searchArticles and shows the results in a paging list.
 * search resets the state and requests page 1. loadPage sends one page request for the stored word
 * and either appends the results and sets hasMore or hands over to fail. The adapter's load-more
 * callback advances page and calls loadPage again. The fields page, hasMore, word and results are
 * shared by these methods and the inner adapter, and request holds the latest subscription.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.databinding.ActivityWywSearchBinding;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywSearchBean;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索文章：在篇名、作者和原文中查找输入的词，结果分页列出，点一条打开这篇文章。
 */
public class WywSearchActivity extends BaseActivity {
    private ActivityWywSearchBinding binding;
    private final List<WywSearchBean> results = new ArrayList<>();
    private SearchAdapter adapter;
    /**
     * Pages are numbered from 1 and requested 10 at a time; hasMore is derived from this size.
     */
    private final int firstPage = 1;
    private final int pageSize = 10;
    /**
     * The page most recently requested, also the one the fail view asks for again.
     */
    private int page;
    private boolean hasMore;
    /**
     * The trimmed query of the last search; later pages use it even if the input has been edited
     * since.
     */
    private String word;
    /**
     * The latest request, so a new search can dispose the one in flight.
     */
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWywSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.buttonClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the input; the current results and paging state stay.
                binding.editSearchInput.setText("");
            }
        });
        binding.buttonDoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        binding.editSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // A tap on the fail view asks again for the page that failed.
        binding.failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.failView.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.VISIBLE);
                // page is still firstPage here, since the fail view is shown only when the first
                // page failed.
                loadPage(page);
            }
        });

        adapter = new SearchAdapter();
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages go 1, 2, 3 as the list asks for more; the counter moves before the request
                // is made.
                page = page + 1;
                loadPage(page);
            }
        });
        binding.searchRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        binding.searchRecyclerview.setAdapter(adapter);
    }

    /** Starts a new search for the input; an empty input searches nothing. */
    private void search() {
        String input = binding.editSearchInput.getText().toString().trim();
        if (input.isEmpty()) {
            return;
        }
        if (request != null) {
            // Disposing the previous request keeps a late answer for the old word from being
            // appended to the new, empty list.
            request.dispose();
        }
        word = input;
        page = firstPage;
        hasMore = false;
        results.clear();
        // The list is emptied on screen before the first page arrives.
        adapter.notifyDataSetChanged();
        binding.emptyView.setVisibility(View.GONE);
        binding.failView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);
        loadPage(firstPage);
    }

    private void loadPage(final int pageNumber) {
        request = ApiClient.getInstance(this).create(ApiService.class)
                .searchArticles(word, pageNumber, pageSize)
                .compose(RxSchedulers.<ConvertBasicBean<List<WywSearchBean>>>ioToMain())
                .compose(this.<ConvertBasicBean<List<WywSearchBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<List<WywSearchBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<WywSearchBean>> result) throws Exception {
                        // A status other than 200 is handled like a network error for that page.
                        if (result.getStatus() != 200) {
                            fail(pageNumber);
                            return;
                        }
                        binding.loadingView.setVisibility(View.GONE);
                        // A short page is the last one.
                        hasMore = result.getData().size() == pageSize;
                        // For example 10 results set hasMore and allow another page, while 7 end
                        // paging; when the total is an exact multiple of 10, the next page comes
                        // back empty and only then does paging stop.
                        results.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        // The empty view appears only when no result at all came back, not for an
                        // empty later page.
                        binding.emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fail(pageNumber);
                    }
                });
    }

    /** A failed first page shows the fail view; a later one ends paging and keeps what is listed. */
    private void fail(int pageNumber) {
        binding.loadingView.setVisibility(View.GONE);
        if (pageNumber == firstPage) {
            binding.failView.setVisibility(View.VISIBLE);
        } else {
            // canLoadMore now reports false, and the refresh makes the adapter redraw with that.
            hasMore = false;
            adapter.notifyDataSetChanged();
        }
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView author;
        TextView summary;

        SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_name);
            author = itemView.findViewById(R.id.text_author);
            summary = itemView.findViewById(R.id.text_summary);
        }
    }

    private class SearchAdapter extends LoadMoreAdapter {

        @Override
        public int getDataCount() {
            return results.size();
        }

        @Override
        protected boolean canLoadMore() {
            return hasMore;
        }

        @Override
        protected boolean showFooter() {
            // No footer while the list is empty, so an empty or failed first search shows only the
            // empty or fail view.
            return !results.isEmpty();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new SearchViewHolder(getLayoutInflater().inflate(R.layout.item_wyw_search, parent, false));
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
            SearchViewHolder viewHolder = (SearchViewHolder) holder;
            WywSearchBean article = results.get(position);
            viewHolder.name.setText(article.getName());
            // The chaodai value in brackets before the author: X and Y give "[X] Y".
            viewHolder.author.setText("[" + article.getChaodai() + "] " + article.getAuthor());
            viewHolder.summary.setText(article.getSummary());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 while a refreshed list waits for its next layout: such a tap is dropped.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position is read at tap time, so the row now at that place is opened
                    // rather than the one bound earlier.
                    WywSearchBean clicked = results.get(holder.getAdapterPosition());
                    Intent intent = new Intent(WywSearchActivity.this, WywDetailActivity.class);
                    intent.putExtra(WywDetailActivity.TAG_ID_EXTRA, clicked.getTagId());
                    intent.putExtra(WywDetailActivity.TAG_NAME_EXTRA, clicked.getTagName());
                    // SHOW_TAG_EXTRA is not passed, so the detail page shows the article name as
                    // its title.
                    intent.putExtra(WywDetailActivity.ARTICLE_ID_EXTRA, clicked.getId());
                    startActivity(intent);
                }
            });
        }
    }
}
