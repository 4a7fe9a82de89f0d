/*
 * Runs a paged news list: the first page loads when the view is created, and each load-more
 * request fetches the next page. Every response goes through one handler that either replaces the
 * list (first page) or appends to it (later pages). That handler also updates the base URL and the
 * hasMore flag, then refreshes the adapter. NewsAdapter reads newsList, hasMore and baseUrl
 * directly, so those fields are the state the request callbacks and the list rows share. A tapped
 * row opens EventActivity with baseUrl joined to the item's page path.
 */
package com.ixlavan.wyw.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.FragmentEvent;
import io.reactivex.functions.Consumer;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.EventActivity;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.databinding.FragmentMainExploreBinding;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywNewsBean;
import com.ixlavan.wyw.net.netbean.WywNewsWrapper;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class MainExploreFragment extends BaseViewBindingFragment<FragmentMainExploreBinding> {
	/**
	 * Created in initViews; loadNews calls notifyDataSetChanged on it, so it must exist before a
	 * response arrives.
	 */
	private NewsAdapter newsAdapter;
	/**
	 * Backing list read by the adapter for counts, binding and clicks; only the success handler
	 * changes it.
	 */
	private ArrayList<WywNewsBean> newsList = new ArrayList<>();
	// 当前页码
	private int currentPage;
	// 初始页码
	private final int firstPage = 1;
	// 每页大小
	private final int pageSize = 10;
	// 是否还有下一页
	private boolean hasMore = true;
	// 基础 url，为空时使用默认地址
	private String baseUrl;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.loadingView.setVisibility(View.VISIBLE);
		// A fresh view always starts from the first page, so the request below replaces any
		// earlier rows.
		currentPage = firstPage;
		loadNews(currentPage, false);
	}

	private void loadNextPage() {
		// The page advances before the request, and both failure paths step it back, so the same
		// page is requested again on the next attempt.
		currentPage++;
		loadNews(currentPage, true);
	}

	@Override
	public void initViews(@Nullable Bundle savedInstanceState, View root) {
		binding.contentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		newsAdapter = new NewsAdapter();
		// The adapter asks for more through this listener, which moves to the next page.
		newsAdapter.setLoadMoreEnabled(true);
		newsAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});
		binding.contentRecyclerView.setAdapter(newsAdapter);
	}

	private void loadNews(int page, final boolean isLoadMore) {
		// bindUntilEvent ends the subscription when the view is destroyed, so these callbacks do
		// not touch binding after that point.
		ApiClient.getInstance(getActivity()).create(ApiService.class).getNewsList(page, pageSize)
				.compose(RxSchedulers.ioToMain())
				.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
				.subscribe(new Consumer<ConvertBasicBean<WywNewsWrapper>>() {
					@Override
					public void accept(ConvertBasicBean<WywNewsWrapper> response) throws Exception {
						// Hidden on every outcome; only the first-page load in onViewCreated shows
						// it.
						binding.loadingView.setVisibility(View.GONE);
						if (response.getStatus() == 200) {
							if (!isLoadMore) {
								newsList.clear();
							}
							// Refreshed on each successful page, and falls back to the fixed
							// default when the response has no data or an empty extra.
							baseUrl = response.getData() == null ? null : response.getData().getExtra();
							if (TextUtils.isEmpty(baseUrl)) {
								baseUrl = "https://www.swjz.com.cn/";
							}
							if (response.getData() == null || response.getData().getContent() == null) {
								hasMore = false;
							} else {
								// With pageSize 10, a page of 7 items clears hasMore. A full page
								// of 10 keeps it set, so one more request is made; if that request
								// returns fewer items, the flag is cleared.
								if (response.getData().getContent().size() < pageSize) {
									hasMore = false;
								}
								newsList.addAll(response.getData().getContent());
							}
							// A full refresh also covers the first-page case, where the list was
							// cleared above.
							newsAdapter.notifyDataSetChanged();
						} else {
							// On a non-200 status the list is left unchanged, a failed load-more
							// steps the page back, and a toast appears only if the server sent a
							// message.
							if (isLoadMore) {
								currentPage--;
							}
							if (!TextUtils.isEmpty(response.getMessage())) {
								ToastUtils.showToast(getActivity(), response.getMessage());
							}
						}
					}
				}, new Consumer<Throwable>() {

					@Override
					public void accept(Throwable throwable) throws Exception {
						binding.loadingView.setVisibility(View.GONE);
						// Same page rollback as a non-200 status, for example page 3 fails and
						// currentPage returns to 2; any thrown error shows the fixed network
						// message.
						if (isLoadMore) {
							currentPage--;
						}
						ToastUtils.showToast(getActivity(), R.string.network_disabled);
					}

				});
	}

	/**
	 * Item count follows newsList. The footer is always on, and further loading is allowed only
	 * while hasMore is set.
	 */
	private class NewsAdapter extends LoadMoreAdapter {

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.item_main_news, parent, false);
			return new NewsViewHolder(view);
		}

		@Override
		public int getDataCount() {
			return newsList.size();
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
			// Payloads are ignored, so every partial update becomes a full rebind.
			onBindItemViewHolder(viewHolder, position);
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			NewsViewHolder viewHolder = (NewsViewHolder) holder;
			WywNewsBean news = newsList.get(position);
			viewHolder.titleText.setText(news.getTitle());
			viewHolder.summaryText.setText(news.getSummary());
			// The listener is set again on each bind and reads the holder's position at tap time,
			// so it uses the row's current place in newsList.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// -1 while a refreshed list waits for its next layout: such a tap is dropped.
					if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
						return;
					}
					Intent intent = new Intent(getActivity(), EventActivity.class);
					// The row's page path is appended to baseUrl as is, with no separator added.
					intent.putExtra("url", baseUrl + newsList.get(viewHolder.getAdapterPosition()).getPageUrl());
					startActivity(intent);
				}
			});
		}

		@Override
		protected boolean showFooter() {
			return true;
		}

		@Override
		protected boolean canLoadMore() {
			return hasMore;
		}
	}

	/**
	 * Looks up the two text views once per inflated row, so binding only sets text.
	 */
	private class NewsViewHolder extends RecyclerView.ViewHolder {

		public TextView summaryText;
		public TextView titleText;

		public NewsViewHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(R.id.title_text);
			summaryText = itemView.findViewById(R.id.summary_text);
		}
	}
}
