/*
 * Loads the recommended tag groups once the view exists and fills two fixed sections from the
 * first two groups. Each section is a three-column grid that shows at most six tags. The group
 * objects are stored as view tags on the section layouts, which lets onClick open the group's
 * recommend screen with its name and full tag list. Tapping a single tag opens its detail screen
 * by tag id. A loading text and a failure text bracket each request, and tapping the failure text
 * retries.
 */
package com.ixlavan.wyw.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.WywTagAllActivity;
import com.ixlavan.wyw.activity.WywTagDetailActivity;
import com.ixlavan.wyw.activity.WywTagRecommendActivity;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.databinding.FragmentMainRecommendBinding;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.TopRecommendTagBean;
import com.ixlavan.wyw.net.netbean.WywTagBean;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MainRecommendFragment extends BaseViewBindingFragment<FragmentMainRecommendBinding>
		implements View.OnClickListener {

	/**
	 * The "hot" fields show the first returned group and the "second" fields show the next one.
	 */
	private RelativeLayout hotTagLayout;

	private TextView hotTagTitle;

	private RecyclerView hotTagRecycler;


	private TagAdapter hotTagAdapter;


	private RelativeLayout secondTagLayout;

	private TextView secondTagTitle;

	private RecyclerView secondTagRecycler;


	private TagAdapter secondTagAdapter;

	/**
	 * Padding in pixels applied on all four sides of every tag cell by the shared decoration.
	 */
	private int itemSpacing;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both callbacks hide this again, and the failure text replaces it on any error.
		binding.textLoading.setVisibility(View.VISIBLE);
		loadTopTags();
	}

	private void loadTopTags() {
		// The subscription is handed to addDisposable; this request uses no view-lifecycle
		// binding.
		addDisposable(ApiClient.getInstance(getActivity()).create(ApiService.class).getTopRecommendTags()
				.compose(RxSchedulers.ioToMain())
				.subscribe(new Consumer<ConvertBasicBean<List<TopRecommendTagBean>>>() {
					@Override
					public void accept(ConvertBasicBean<List<TopRecommendTagBean>> response) throws Exception {
						binding.textLoading.setVisibility(View.GONE);
						if (response.getStatus() == 200) {
							bindTags(response.getData());
						} else {
							// The failure text is clickable and re-runs this load through onClick.
							binding.textFail.setVisibility(View.VISIBLE);
						}
					}
				}, new Consumer<Throwable>() {

					@Override
					public void accept(Throwable throwable) throws Exception {
						binding.textLoading.setVisibility(View.GONE);
						binding.textFail.setVisibility(View.VISIBLE);
					}

				}));
	}

	@Override
	public void initViews(@Nullable Bundle savedInstanceState, View root) {
		// Converted once per view, so the decoration below reuses a fixed pixel value.
		itemSpacing = (int) BitmapUtils.dpToPx(getActivity(), 8.0f);
		hotTagLayout = binding.tagFirstLayout;
		hotTagLayout.setOnClickListener(this);
		hotTagTitle = binding.tagFirstName;
		hotTagRecycler = binding.tagFirstRecyclerView;
		hotTagAdapter = new TagAdapter();
		hotTagRecycler.setAdapter(hotTagAdapter);

		secondTagLayout = binding.tagSecondLayout;
		secondTagLayout.setOnClickListener(this);
		secondTagTitle = binding.tagSecondName;
		secondTagRecycler = binding.tagSecondRecyclerView;
		secondTagAdapter = new TagAdapter();
		secondTagRecycler.setAdapter(secondTagAdapter);

		// Three columns with the six-tag cap gives at most two rows per section.
		GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 3);
		hotTagRecycler.setLayoutManager(layoutManager1);

		GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 3);
		secondTagRecycler.setLayoutManager(layoutManager2);

		//为 tag 设置边界距离
		RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.left = itemSpacing;
				outRect.right = itemSpacing;
				outRect.bottom = itemSpacing;
				outRect.top = itemSpacing;
			}
		};
		hotTagRecycler.addItemDecoration(decoration);
		secondTagRecycler.addItemDecoration(decoration);

		binding.tagAllLayout.setOnClickListener(this);
		binding.textFail.setOnClickListener(this);
	}

	private void bindTags(List<TopRecommendTagBean> tags) {
		// With five groups only the first two are shown. With none the loop does nothing, so the
		// layout tags stay null and header taps are ignored.
		int count = Math.min(2, tags.size());
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				TopRecommendTagBean recommend = tags.get(i);
				// Stored here so onClick can read the group back without another field.
				hotTagLayout.setTag(recommend);
				hotTagTitle.setText(recommend.getName());
				hotTagAdapter.setTags(recommend.getWywTagList());
			} else {
				TopRecommendTagBean recommend = tags.get(i);
				secondTagLayout.setTag(recommend);
				secondTagTitle.setText(recommend.getName());
				secondTagAdapter.setTags(recommend.getWywTagList());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(hotTagLayout)) {
			TopRecommendTagBean tagData = (TopRecommendTagBean) hotTagLayout.getTag();
			// A null tag means no data has been bound yet, for example a tap before the load
			// finishes or after a failure.
			if (tagData != null) {
				Intent intent = new Intent(getActivity(), WywTagRecommendActivity.class);
				intent.putExtra("param_name", tagData.getName());
				// The tags are copied into an ArrayList of Parcelable because that is the list
				// type the extra accepts.
				intent.putParcelableArrayListExtra("param_tags", new ArrayList<Parcelable>(tagData.getWywTagList()));
				startActivity(intent);
			}
		} else if (v.equals(secondTagLayout)) {
			TopRecommendTagBean tagData = (TopRecommendTagBean) secondTagLayout.getTag();
			if (tagData != null) {
				Intent intent = new Intent(getActivity(), WywTagRecommendActivity.class);
				intent.putExtra("param_name", tagData.getName());
				intent.putParcelableArrayListExtra("param_tags", new ArrayList<Parcelable>(tagData.getWywTagList()));
				startActivity(intent);
			}
		} else if (v.equals(binding.tagAllLayout)) {
			Intent tagAllIntent = new Intent(getActivity(), WywTagAllActivity.class);
			startActivity(tagAllIntent);
		} else if (v.equals(binding.textFail)) {
			// Resets to the loading state before retrying, the same as the first load.
			binding.textLoading.setVisibility(View.VISIBLE);
			binding.textFail.setVisibility(View.GONE);
			loadTopTags();
		}
	}

	private class TagAdapter extends RecyclerView.Adapter<TagNameViewHolder> {

		/**
		 * A private copy: setTags clears it and refills it from the given list, so changes to the
		 * caller's list later do not affect the grid.
		 */
		private List<WywTagBean> tags = new ArrayList<>();

		@Override
		public TagNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.item_tag_rect_gray, parent, false);
			return new TagNameViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final TagNameViewHolder holder, int position) {
			WywTagBean tag = tags.get(position);
			holder.nameText.setText(tag.getName());
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), WywTagDetailActivity.class);
					// Reads the holder's position at tap time, so the id matches the row's current
					// position in tags.
					intent.putExtra("param_tag_id", tags.get(holder.getAdapterPosition()).getTagId());
					startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			// With 9 tags the grid shows 6; the list still keeps all 9.
			return Math.min(6, tags.size());
		}

		public void setTags(List<WywTagBean> tags) {
			this.tags.clear();
			this.tags.addAll(tags);
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the name view so binding only sets text.
	 */
	private class TagNameViewHolder extends RecyclerView.ViewHolder {
		public TextView nameText;

		public TagNameViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.text_name);
		}
	}
}
