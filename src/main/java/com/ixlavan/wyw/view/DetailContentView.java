package com.ixlavan.wyw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixlavan.wyw.databinding.DetailContentBinding;

/**
 * The article as a web page (detail_content: a WebView in its container). The page is loaded once
 * the listener allows it, which the article page does when the view has a height; otherwise it
 * waits for the first layout that gives it one.
 */
public class DetailContentView extends FrameLayout {
    public interface OnWebViewLoadFinishedListener {
        boolean canLoadWebContent(DetailContentView view);
    }

    private final DetailContentBinding binding;
    private OnWebViewLoadFinishedListener loadListener;
    private String pendingHtml;
    private boolean loaded;

    public DetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DetailContentBinding.inflate(LayoutInflater.from(context), this, true);
        binding.webContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
            }
        });
    }

    public void setOnWebViewLoadFinishedListener(OnWebViewLoadFinishedListener listener) {
        loadListener = listener;
    }

    public void setWebContent(String html) {
        pendingHtml = html;
        loaded = false;
        loadIfAllowed();
    }

    /** 2 shows the page; 1 (an article without HTML) leaves it empty. */
    public void setShow(int show) {
        binding.webContentContainer.setVisibility(show == 2 ? View.VISIBLE : View.GONE);
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadIfAllowed();
    }

    private void loadIfAllowed() {
        if (pendingHtml != null && (loadListener == null || loadListener.canLoadWebContent(this))) {
            binding.webContent.loadDataWithBaseURL(null, pendingHtml, "text/html", "utf-8", null);
            pendingHtml = null;
        }
    }
}
