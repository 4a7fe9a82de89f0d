/*
 * Shows a three-column grid of tags related to a tag name and opens WywTagDetailActivity for the
 * tapped tag. onCreate reads the name from NAME_EXTRA and an optional starting list from
 * TAGS_EXTRA, so the grid can show those tags before the network answers. loadRecommendTags then
 * asks ApiService.getRecommendTags for that name and swaps in the server's list only when it
 * returns status 200 with at least one tag. RecommendTagAdapter reads the shared tags list
 * directly.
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
import com.ixlavan.wyw.databinding.ActivityWywTagRecommendBinding;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywTagBean;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.functions.Consumer;

/**
 * 推荐标签列表
 */
public class WywTagRecommendActivity extends BaseActivity {

    /**
     * Key for the tag name; it is both the back button's text and the query for related tags.
     */
    public static final String NAME_EXTRA = "param_name";
    /**
     * Key for an optional parcelable list of tags shown until the server answers.
     */
    public static final String TAGS_EXTRA = "param_tags";

    private ActivityWywTagRecommendBinding binding;

    private RecyclerView recyclerView;
    private int itemSpacing;
    private RecommendTagAdapter adapter;
    private String tagName;
    /**
     * Filled from the intent in onCreate, and replaced only by a successful non-empty server
     * response.
     */
    private List<WywTagBean> tags = new ArrayList<>();


    private void initViews(){
        itemSpacing = (int) BitmapUtils.dpToPx(this, 8);

        // Uses tagName, so onCreate must read NAME_EXTRA before calling initViews.
        binding.btnBack.setText(tagName);
        binding.btnBack.setOnClickListener(v->finish());

        recyclerView = binding.tagRecyclerView;
        adapter = new RecommendTagAdapter();
        recyclerView.setAdapter(adapter);
        // Plain three-column grid; there is no footer here, so every cell spans one column.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every cell gets the spacing on all four sides, so neighbouring tags sit twice
                // itemSpacing apart.
                outRect.right = itemSpacing;
                outRect.left = itemSpacing;
                outRect.bottom = itemSpacing;
                outRect.top = itemSpacing;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void loadRecommendTags(){
        ApiClient.getInstance(this).create(ApiService.class)
                .getRecommendTags(tagName)
                .compose(RxSchedulers.<ConvertBasicBean<List<WywTagBean>>>ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<List<WywTagBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<WywTagBean>> convertBasicBean) throws Exception {
                        // A 200 response with a null or empty list leaves the intent-supplied tags
                        // in place, as does any other status.
                        if(convertBasicBean.getStatus() == 200 && convertBasicBean.getData() != null && !convertBasicBean.getData().isEmpty()) {
                            tags.clear();
                            tags.addAll(convertBasicBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A request error changes nothing, so the grid keeps the tags it already had.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWywTagRecommendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Read before initViews and loadRecommendTags, which both use tagName.
        tagName = getIntent().getStringExtra(NAME_EXTRA);
        ArrayList<WywTagBean> tempTags = getIntent().getParcelableArrayListExtra(TAGS_EXTRA);
        // An absent extra leaves the list empty until the server answers.
        if(tempTags != null){
            this.tags.addAll(tempTags);
        }
        // The list is filled before the adapter is created, so the first layout already shows the
        // intent's tags.
        initViews();
        loadRecommendTags();
    }

    private class RecommendTagViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public RecommendTagViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_name);
        }
    }

    private class RecommendTagAdapter extends RecyclerView.Adapter<RecommendTagViewHolder>{

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @NonNull
        @Override
        public RecommendTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_tag_rect_gray, parent, false);
            return new RecommendTagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendTagViewHolder holder, final int position) {
            holder.title.setText(tags.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WywTagRecommendActivity.this, WywTagDetailActivity.class);
                    // Looks up the tag by the holder's current adapter position rather than the
                    // bind-time position.
                    intent.putExtra(WywTagDetailActivity.TAG_ID_EXTRA, tags.get(holder.getAdapterPosition()).getTagId());
                    startActivity(intent);
                }
            });
        }
    }
}
