/*
 * Lists favourite records from DatabaseManager in a RecyclerView and opens WywDetailActivity for a
 * tapped row. The records are reread on each onResume through an Rx chain, and the result replaces
 * the favorites list that the inner adapter reads from. The loading view is hidden on success and
 * on failure, and the empty view marks both an empty result and a failed read.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.databinding.ActivityWywFavoriteListBinding;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.room.Favorite;
import com.ixlavan.wyw.utils.RxSchedulers;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The articles marked favourite on the article page, newest first; a row opens the article.
 */
public class WywFavoriteListActivity extends BaseActivity {
    private ActivityWywFavoriteListBinding binding;
    /**
     * Backing list of the adapter; changed only in the result callback, which follows with
     * notifyDataSetChanged.
     */
    private final List<Favorite> favorites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWywFavoriteListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.favoriteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.favoriteRecyclerView.setAdapter(new FavoriteAdapter());
    }

    /** Read on every resume, so a mark taken off on the article page is gone on return. */
    @Override
    protected void onResume() {
        super.onResume();
        // fromCallable defers the DAO query until subscription, so it runs on whatever thread
        // RxSchedulers.ioToMain assigns instead of inside onResume. bindUntilEvent(DESTROY)
        // disposes it when the activity is destroyed, so a late result touches no dead views; a
        // new resume does not cancel a query from an earlier one.
        Observable.fromCallable(new Callable<List<Favorite>>() {
            @Override
            public List<Favorite> call() throws Exception {
                // With RxJava 2 a null list returned here goes to the error handler, not the
                // success one.
                return DatabaseManager.getInstance(WywFavoriteListActivity.this).getFavoriteDao().getRecords();
            }
        })
                .compose(RxSchedulers.<List<Favorite>>ioToMain())
                .compose(this.<List<Favorite>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<Favorite>>() {
                    @Override
                    public void accept(List<Favorite> records) throws Exception {
                        binding.loadingView.setVisibility(View.GONE);
                        favorites.clear();
                        favorites.addAll(records);
                        // A full refresh, since the whole list was replaced.
                        binding.favoriteRecyclerView.getAdapter().notifyDataSetChanged();
                        binding.emptyView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        binding.loadingView.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform two-line row: text1 gets the article name and text2 the tag name.
            View view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            Favorite favorite = favorites.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(favorite.getArticleName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(favorite.getTagName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, not captured at bind, so
                    // it follows the row after a refresh.
                    Favorite item = favorites.get(holder.getAdapterPosition());
                    Intent intent = new Intent(WywFavoriteListActivity.this, WywDetailActivity.class);
                    intent.putExtra(WywDetailActivity.TAG_ID_EXTRA, item.getTagId());
                    intent.putExtra(WywDetailActivity.TAG_NAME_EXTRA, item.getTagName());
                    // No SHOW_TAG_EXTRA is passed, so the detail page titles itself with the
                    // loaded article name.
                    intent.putExtra(WywDetailActivity.ARTICLE_ID_EXTRA, item.getArticleId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return favorites.size();
        }
    }
}
