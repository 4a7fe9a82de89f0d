package com.ixlavan.wyw.activity;

import com.ixlavan.wyw.analytics.EventTracker;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Every screen's base: rxlifecycle's bindUntilEvent, and each resume and pause reported to analytics.
 */
public class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onActivityPause(this);
    }
}
