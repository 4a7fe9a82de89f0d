package com.ixlavan.wyw.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.databinding.RecyclerviewFooterViewBinding;

import java.util.Collections;
import java.util.List;

/**
 * A list whose last row is a footer: while canLoadMore() it shows progress and, once it comes into
 * view with new data above it, asks the listener for the next page; otherwise it says the end is
 * reached. Subclasses bind the data rows.
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = -1;

    private boolean loadMoreEnabled;
    private OnLoadMoreListener onLoadMoreListener;
    private int requestedAtCount = -1;

    public LoadMoreAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Once the end is reached, a list reloaded from page 1 may ask at the same count again.
                if (!canLoadMore()) {
                    requestedAtCount = -1;
                }
            }
        });
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public abstract int getDataCount();

    protected abstract boolean canLoadMore();

    protected abstract boolean showFooter();

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getDataCount() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            RecyclerviewFooterViewBinding footer = RecyclerviewFooterViewBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(footer.getRoot()) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindItemViewHolder(holder, position, payloads);
            return;
        }
        RecyclerviewFooterViewBinding footer = RecyclerviewFooterViewBinding.bind(holder.itemView);
        boolean more = loadMoreEnabled && canLoadMore();
        footer.footerProgress.setVisibility(more ? View.VISIBLE : View.GONE);
        footer.footerTip.setText(more ? R.string.footer_loading : R.string.footer_no_more);
        // Each count of data rows asks for the next page once, after this layout pass.
        if (more && getDataCount() > 0 && requestedAtCount != getDataCount() && onLoadMoreListener != null) {
            requestedAtCount = getDataCount();
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }
}
