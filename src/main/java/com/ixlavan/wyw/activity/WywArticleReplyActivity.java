/*
 * Lists the replies to one post, identified by an int id extra, ten per request in a RecyclerView
 * whose adapter asks for the next page. The replies list, currentPage and hasMore are shared by
 * the request callbacks and the adapter. onCreate requests page 1 as a replacing load, load-more
 * pre-increments and appends, and any failure steps the page back. Tapping a reply opens the
 * comment screen with that reply as a Parcelable extra; the write button opens a publish dialog
 * for logged-in users and the login screen for others, and a successful publish reloads from page
 * 1.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.databinding.ActivityWywArticleReplyBinding;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywArticleReplyBean;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.DebugGuard;
import com.ixlavan.wyw.utils.ImageLoader;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.view.LoadMoreAdapter;
import com.ixlavan.wyw.view.dialog.ArticleAddDialog;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.functions.Consumer;

public class WywArticleReplyActivity extends BaseActivity {
    /**
     * Key for the post id; a missing extra reads as 0, which onCreate treats as invalid.
     */
    public static final String EXTRA_ARTICLE_ID = "article_id";

    private ActivityWywArticleReplyBinding binding;
    /**
     * 发表新文章
     */
    private ArticleAddDialog replyDialog;

    /**
     * 文章列表
     */
    private ArrayList<WywArticleReplyBean> replies = new ArrayList<>();
    private ReplyAdapter adapter;

    private final int FIRST_PAGE = 1;
    private final int pageSize = 10;
    private int currentPage;
    /**
     * Cleared by a short page and set again only in onPublished; canLoadMore returns it.
     */
    private boolean hasMore = true;

    /**
     * 帖子id
     */
    private int articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWywArticleReplyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        articleId = getIntent().getIntExtra(EXTRA_ARTICLE_ID, 0);
        // An id of 0 or less stops setup before any view is wired or request is sent.
        if (articleId <= 0) {
            DebugGuard.crashIfDebuggable();
            return;
        }

        initViews();

        binding.loadingView.setVisibility(View.VISIBLE);
        currentPage = FIRST_PAGE;
        loadReplies(currentPage, false);
    }

    private void loadNextPage() {
        // Pre-increment: page 1 is loaded in onCreate, so the first load-more asks for page 2. A
        // failed request steps the counter back, so the next load-more asks for the same page.
        loadReplies(++currentPage, true);
    }

    private void goToLogin() {
        Intent intent = new Intent(this, PhoneAuthCodeLoginActivity.class);
        startActivity(intent);
    }

    private void initViews() {
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.btnArticleReplyWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, not cached, so the current login state decides.
                boolean logined = UserManager.getInstance(WywArticleReplyActivity.this).isLogined();
                if (!logined) {
                    goToLogin();
                } else {
                    showReplyDialog();
                }
            }
        });

        binding.articleReplyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReplyAdapter();
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        binding.articleReplyRecyclerView.setAdapter(adapter);
    }

    /**
     * Same paging contract as the comment screen: more=false replaces, more=true appends, and a
     * failure with more=true undoes the increment from loadNextPage.
     */
    private void loadReplies(int page, boolean more) {
        ApiService apiService = ApiClient.getInstance(this).create(ApiService.class);
        // The subscription is disposed when the activity is destroyed, so late responses never
        // reach the binding after the screen closes.
        apiService.getArticleReplies(articleId, page, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<List<WywArticleReplyBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<WywArticleReplyBean>> bean) throws Exception {
                        binding.loadingView.setVisibility(View.GONE);
                        if (bean.getStatus() == 200) {
                            if (!more) { // 非加载更多，清空原来的列表
                                replies.clear();
                            }
                            // 10 replies leave hasMore set; 7 clear it, so canLoadMore returns
                            // false from then on.
                            if (bean.getData().size() < pageSize) {
                                hasMore = false;
                            }
                            replies.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            if (more) {
                                // Rolls back the pre-increment so the failed page is requested
                                // again next time.
                                currentPage--;
                            }
                            if (!TextUtils.isEmpty(bean.getMessage())) {
                                ToastUtils.showToast(WywArticleReplyActivity.this, bean.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        binding.loadingView.setVisibility(View.GONE);
                        if (more) {
                            currentPage--;
                        }
                        // Every error type shows the same network message.
                        ToastUtils.showToast(WywArticleReplyActivity.this, R.string.network_disabled);
                    }
                });
    }

    private class ReplyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView contentView;
        TextView replyCountView;
        TextView timeView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_portrait);
            nicknameView = itemView.findViewById(R.id.user_nickname);
            contentView = itemView.findViewById(R.id.text_content);
            replyCountView = itemView.findViewById(R.id.text_reply_count);
            timeView = itemView.findViewById(R.id.text_time);
        }
    }

    /**
     * Reads item count and load-more state directly from the activity's replies and hasMore
     * fields.
     */
    private class ReplyAdapter extends LoadMoreAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_article_reply, parent, false);
            RecyclerView.ViewHolder vh = new ReplyViewHolder(view);
            return vh;
        }

        @Override
        public int getDataCount() {
            return replies.size();
        }

        @Override
        protected boolean canLoadMore() {
            return hasMore;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReplyViewHolder viewHolder = (ReplyViewHolder) holder;
            final WywArticleReplyBean bean = replies.get(position);

            ImageLoader.loadWithPlaceholder(WywArticleReplyActivity.this, bean.getAvatar(), R.drawable.home_mine_default_head_portrait, viewHolder.avatarView);
            viewHolder.nicknameView.setText(bean.getNickname());
            viewHolder.contentView.setText(bean.getContent());

            // A total of 3 shows "3回复"; a total of 0 or less shows only the label.
            if (bean.getTotal() > 0) {
                viewHolder.replyCountView.setText(bean.getTotal() + "回复");
            } else {
                viewHolder.replyCountView.setText("回复");
            }

            viewHolder.timeView.setText(BitmapUtils.formatTime(bean.getCreateTime(), WywArticleReplyActivity.this));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 while a refreshed list waits for its next layout: such a tap is dropped.
                    if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The bean is taken at the tap-time position so a refreshed list opens the
                    // reply actually tapped.
                    Intent intent = new Intent(WywArticleReplyActivity.this, WywArticleCommentActivity.class);
                    // The comment screen reads this bean back with getParcelableExtra and sets
                    // itself up only when it is present.
                    intent.putExtra(WywArticleCommentActivity.EXTRA_ARTICLE, replies.get(viewHolder.getAdapterPosition()));
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored; the full row is rebound.
            onBindItemViewHolder(holder, position);
        }

        @Override
        protected boolean showFooter() {
            return true;
        }
    }

    private void showReplyDialog() {
        // Unlike the comment screen's dialog, a new one is made on each tap, so nothing carries
        // over between posts.
        replyDialog = new ArticleAddDialog(this, articleId);
        replyDialog.setPublishListener(new ArticleAddDialog.PublishListener() {
            @Override
            public void onPublished() {
                // 发布了一篇文章，刷新列表
                currentPage = FIRST_PAGE;
                // Restores paging, since a load only ever clears the end-of-list flag.
                hasMore = true;
                loadReplies(currentPage, false);
            }
        });
        replyDialog.show();
    }
}
