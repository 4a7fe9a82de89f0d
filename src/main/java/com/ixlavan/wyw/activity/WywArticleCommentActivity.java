/*
 * Shows one reply, passed whole as a Parcelable extra, above a paged list of its comments fetched
 * ten at a time from the API. The comments list, currentPage and hasMore are shared between the
 * network callbacks and the adapter, which reads them for its item count and to decide whether to
 * offer another load. onCreate requests page 1 as a replacing load, and each load-more
 * pre-increments the page and appends, stepping back on any failure. Posting through the comment
 * dialog resets paging and reloads page 1, replacing the list, and only logged-in users can open
 * that dialog.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.databinding.ActivityWywArticleCommentBinding;
import com.ixlavan.wyw.net.netbean.ConvertBasicBean;
import com.ixlavan.wyw.net.netbean.WywArticleCommentBean;
import com.ixlavan.wyw.net.netbean.WywArticleReplyBean;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.DebugGuard;
import com.ixlavan.wyw.utils.ImageLoader;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.view.LoadMoreAdapter;
import com.ixlavan.wyw.view.dialog.CommentDialog;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.functions.Consumer;

public class WywArticleCommentActivity extends BaseActivity {
    /**
     * Key for the WywArticleReplyBean the caller puts in the intent; onCreate reads it with
     * getParcelableExtra.
     */
    public static final String EXTRA_ARTICLE = "param_article";

    private ActivityWywArticleCommentBinding binding;
    /**
     * 回复
     */
    private CommentDialog replyDialog;

    /**
     * 当前文章
     */
    private WywArticleReplyBean article;

    /**
     * 评论列表
     */
    private ArrayList<WywArticleCommentBean> comments = new ArrayList<>();
    private CommentAdapter adapter;

    private final int FIRST_PAGE = 1;
    private final int pageSize = 10;
    /**
     * Last page requested; set to FIRST_PAGE in onCreate and changed only by loadNextPage, the
     * failure rollback, or a posted comment.
     */
    private int currentPage;
    /**
     * Cleared once a successful response holds fewer than pageSize items and set again only after
     * a comment is posted; canLoadMore returns it.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWywArticleCommentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        article = getIntent().getParcelableExtra(EXTRA_ARTICLE);
        // Without an article nothing else is set up: no views are wired and no request is made, so
        // the screen stays the bare layout.
        if (article == null) {
            DebugGuard.crashIfDebuggable();
            return;
        }

        initViews();

        binding.loadingView.setVisibility(View.VISIBLE);
        currentPage = FIRST_PAGE;
        loadComments(currentPage, false);
    }

    private void loadNextPage() {
        // The page is advanced before the request and stepped back if it fails or returns a
        // non-200 status.
        loadComments(++currentPage, true);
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

        // With zero comments the back button keeps its layout text; otherwise a total such as 5 is
        // formatted into the reply-count string.
        if (article.getTotal() > 0) {
            String title = String.format(getString(R.string.wyw_article_reply_count), article.getTotal());
            binding.btnBack.setText(title);
        }

        binding.btnArticleCommentWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time rather than once, so the current login state decides.
                boolean logined = UserManager.getInstance(WywArticleCommentActivity.this).isLogined();
                if (!logined) {
                    goToLogin();
                } else {
                    // 回复文章
                    showReplyDialog(article.getNickname(), "");
                }
            }
        });

        ImageLoader.loadWithPlaceholder(this, article.getAvatar(), R.drawable.home_mine_default_head_portrait, binding.userPortrait);
        binding.userNickname.setText(article.getNickname());
        binding.textContent.setText(article.getContent());
        binding.textTime.setText(BitmapUtils.formatTime(article.getCreateTime(), this));

        binding.articleCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        // The adapter calls onLoadMore while canLoadMore is true, and loadNextPage advances the
        // page from there.
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        binding.articleCommentRecyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one page; more=false replaces the list on success, more=true appends and, on
     * failure, undoes the increment made by loadNextPage. Both outcomes hide the loading view.
     */
    private void loadComments(int page, boolean more) {
        ApiService apiService = ApiClient.getInstance(this).create(ApiService.class);
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so
        // neither callback runs against a closed screen.
        apiService.getArticleComments(article.getId(), page, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<List<WywArticleCommentBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<WywArticleCommentBean>> bean) throws Exception {
                        binding.loadingView.setVisibility(View.GONE);
                        // Only status 200 counts as success; any other status is treated like a
                        // failure for paging, plus a toast of the server message when there is
                        // one.
                        if (bean.getStatus() == 200) {
                            if (!more) { // 非加载更多，清空原来的列表
                                comments.clear();
                            }
                            // A short page marks the end: 3 items of 10 clears hasMore. A final
                            // page of exactly 10 leaves it set, so one more request returns 0
                            // items and clears it then.
                            if (bean.getData().size() < pageSize) {
                                hasMore = false;
                            }
                            comments.addAll(bean.getData());
                            // A full refresh rather than a range insert, since a replacing load
                            // can change every row.
                            adapter.notifyDataSetChanged();
                        } else {
                            if (more) {
                                // Undoes the ++ in loadNextPage so the next load-more retries the
                                // same page; a replacing load leaves the page alone.
                                currentPage--;
                            }
                            if (!TextUtils.isEmpty(bean.getMessage())) {
                                ToastUtils.showToast(WywArticleCommentActivity.this, bean.getMessage());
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
                        // Any exception, not only a lost connection, ends in the same network
                        // message.
                        ToastUtils.showToast(WywArticleCommentActivity.this, R.string.network_disabled);
                    }
                });
    }

    /**
     * Holds the four views of one comment row, looked up once when the row is inflated.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView contentView;
        TextView timeView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_portrait);
            nicknameView = itemView.findViewById(R.id.user_nickname);
            contentView = itemView.findViewById(R.id.text_content);
            timeView = itemView.findViewById(R.id.text_time);
        }
    }

    /**
     * Item count and the load-more decision come straight from the activity's comments and hasMore
     * fields, so changes to them show only after a notify call.
     */
    private class CommentAdapter extends LoadMoreAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_article_comment, parent, false);
            RecyclerView.ViewHolder vh = new CommentViewHolder(view);
            return vh;
        }

        @Override
        public int getDataCount() {
            return comments.size();
        }

        @Override
        protected boolean canLoadMore() {
            return hasMore;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            final WywArticleCommentBean bean = comments.get(position);

            ImageLoader.loadWithPlaceholder(WywArticleCommentActivity.this, bean.getAvatar(), R.drawable.home_mine_default_head_portrait, viewHolder.avatarView);
            viewHolder.nicknameView.setText(bean.getNickname());

            // A comment that answers another comment is formatted through a string resource with
            // the referenced nickname and its content, and everything up to the first full-width
            // colon is grayed; with no colon (-1) or a colon at index 0 the text is shown
            // unstyled.
            if (!TextUtils.isEmpty(bean.getRefNickname())) {
                String refContent = String.format(getString(R.string.detail_reference_comment), bean.getRefNickname(), bean.getContent());
                //设置字体颜色
                int index = refContent.indexOf("：");
                if (index > 0) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(refContent);
                    // The end index is index + 1 so the colon itself is gray; a colon at index 4
                    // colors characters 0 to 4.
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_999999)), 0, index + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.contentView.setText(spannable);
                }
                else {
                    viewHolder.contentView.setText(refContent);
                }
            } else {
                viewHolder.contentView.setText(bean.getContent());
            }

            viewHolder.timeView.setText(BitmapUtils.formatTime(bean.getCreateTime(), WywArticleCommentActivity.this));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 while a refreshed list waits for its next layout: such a tap is dropped.
                    if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Looks the bean up again at the tap-time position rather than using the one
                    // captured at bind time, which may belong to another row after a refresh.
                    WywArticleCommentBean bean = comments.get(viewHolder.getAdapterPosition());
                    // The comment id becomes the parent id, turning the new comment into an answer
                    // to this one.
                    showReplyDialog(bean.getNickname(), bean.getId() + "");
                }
            });
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            onBindItemViewHolder(holder, position);
        }

        @Override
        protected boolean showFooter() {
            return true;
        }
    }

    private void showReplyDialog(String replyToUser, String parentId) {
        if (replyDialog == null) {
            // One dialog is created lazily and reused for every later reply on this screen.
            replyDialog = new CommentDialog(this, article.getId());
        }
        // An empty name leaves the dialog's previous reply target in place.
        if (!TextUtils.isEmpty(replyToUser)) {
            replyDialog.setReplyToUser(replyToUser);
        }
        // "" makes the comment a top-level one again after an answer to a comment.
        replyDialog.setParentId(parentId);
        // The listener is replaced on each call, so the one set by the last open is what refreshes
        // the list.
        replyDialog.setCommentListener(new CommentDialog.CommentListener() {
            @Override
            public void onCommented() {
                // 发表了一条评论，刷新列表
                currentPage = FIRST_PAGE;
                // Needed because a load only ever clears hasMore, so a list that had reached its
                // end could not page again otherwise.
                hasMore = true;
                loadComments(currentPage, false);
            }
        });
        replyDialog.show();
    }
}
