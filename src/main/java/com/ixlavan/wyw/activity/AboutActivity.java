/*
 * Shows the version that WywApplication stored in AppPaths and opens UserProtocolActivity from
 * either link row, telling it through EXTRA_URL_TYPE which document to load.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.AppPaths;

/**
 * The app's icon, name and version, with links to the user agreement and the privacy policy.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionView = findViewById(R.id.about_version);
        versionView.setText(getString(R.string.about_version, AppPaths.versionName));
        findViewById(R.id.about_user_protocol).setOnClickListener(this);
        findViewById(R.id.about_privacy_protocol).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen-specific event on top of the resume report that BaseActivity already sends.
        EventTracker.onEvent(this, "about_resume");
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, UserProtocolActivity.class);
        if (view.getId() == R.id.about_privacy_protocol) {
            intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, UserProtocolActivity.TYPE_PRIVACY_POLICY);
        } else {
            intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, UserProtocolActivity.TYPE_USER_PROTOCOL);
        }
        startActivity(intent);
    }
}
