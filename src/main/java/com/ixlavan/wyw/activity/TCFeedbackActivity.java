/*
 * Loads a fixed feedback page in a WebView with JavaScript on that keeps navigation inside itself;
 * the back button closes the screen.
 */
package com.ixlavan.wyw.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ixlavan.wyw.databinding.ActivityTcFeedbackBinding;

/**
 * Shows the feedback page in a WebView; the back button only finishes the activity.
 */
public class TCFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String FEEDBACK_URL = "https://www.app-site.example/feedback.html";

    private ActivityTcFeedbackBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTcFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.buttonBack.setOnClickListener(this);
        binding.webContent.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, link taps in the page would be handed to an external browser.
        binding.webContent.setWebViewClient(new WebViewClient());
        binding.webContent.setWebChromeClient(new WebChromeClient());
        binding.webContent.loadUrl(FEEDBACK_URL);
    }

    @Override
    public void onClick(View view) {
        // View does not override equals, so this is an identity check against the bound back
        // button.
        if (view.equals(binding.buttonBack)) {
            finish();
        }
    }
}
