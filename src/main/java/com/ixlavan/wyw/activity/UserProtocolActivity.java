/*
 * Shows either the user agreement or the privacy policy web page in a WebView, picked by an int
 * extra on the launching intent, with a close button that finishes the activity. onCreate binds
 * the views, enables JavaScript, attaches default WebView and Chrome clients, then loads the
 * chosen URL, and onResume reports an analytics event. A nested WebViewClient can block any
 * request whose host does not end with an entry of AppConstants.TRUSTED_HOSTS.
 */
package com.ixlavan.wyw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.AppConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserProtocolActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton closeButton;

    private WebView webView;
    private TextView titleView;

    private static final String PROTOCOL_URL = "https://www.app-site.example/user_protocol.html";
    private static final String PRIVACY_URL = "https://www.app-site.example/user_privacy.html";
    /**
     * Intent extra key read in onCreate, carrying TYPE_USER_PROTOCOL or TYPE_PRIVACY_POLICY.
     */
    public static final String EXTRA_URL_TYPE = "param_url_type";
    public static final int TYPE_USER_PROTOCOL = 10;
    public static final int TYPE_PRIVACY_POLICY = 11;

    @Override
    public void onClick(View view) {
        if (view.equals(closeButton)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol);

        closeButton = findViewById(R.id.setting_close_button_id);
        this.webView = findViewById(R.id.web_content);
        titleView = findViewById(R.id.setting_about_title);

        closeButton.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // 尝试加载URL
        String loadUrl = PROTOCOL_URL;
        // A missing extra, or any value other than 11, keeps the agreement page and the title from
        // the layout; only 11 switches both the URL and the title.
        int type = getIntent().getIntExtra(EXTRA_URL_TYPE, TYPE_USER_PROTOCOL);
        if (type == TYPE_PRIVACY_POLICY) {
            loadUrl = PRIVACY_URL;
            titleView.setText(R.string.user_privacy_protocol);
        }
        webView.loadUrl(loadUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onEvent(this, "user_protocol_resume");
    }

    /**
     * 自定义的WebViewClient，将不信任的网站重定向到空白页面
     */
    private class UrlFilterWebViewClient extends WebViewClient {

        /**
         * Returning null lets the WebView load the request as usual, while an empty
         * WebResourceResponse, with no MIME type, encoding or body, gives the page nothing for
         * that URL.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // 先尝试简单的正则获取其中的域名
            String domain = "";
            Matcher m = Pattern.compile("^(http://)([^/]*)", Pattern.CASE_INSENSITIVE).matcher(url);
            if (m.find()) {
                domain = m.group(2);
            }
            if (TextUtils.isEmpty(domain)) {
                m = Pattern.compile("^(https://)([^/]*)", Pattern.CASE_INSENSITIVE).matcher(url);
                if (m.find()) {
                    domain = m.group(2);
                }
            }

            // URLs with any other scheme, such as data: or file:, arrive here with an empty domain
            // and are blocked.
            if (TextUtils.isEmpty(domain)) {
                return new WebResourceResponse(null, null, null);
            }

            boolean trust = false;
            for (String host : AppConstants.TRUSTED_HOSTS) {
                // Suffix match, so a subdomain passes too: "m.app-site.example" matches an entry
                // "app-site.example".
                if (domain.endsWith(host)) {
                    trust = true;
                    break;
                }
            }

            if (trust) {
                return null;
            }
            else {
                return new WebResourceResponse(null, null, null);
            }
        }
    }
}
