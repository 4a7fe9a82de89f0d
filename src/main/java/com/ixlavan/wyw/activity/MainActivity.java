/*
 * Hosts the four main tabs as fragments in one container and switches between them by hiding all
 * but the selected one, so each tab keeps its state and views while not shown. onCreate builds or
 * recovers the fragments by the tags "tab0" to "tab3", commits them at once and selects the first
 * tab. Tab clicks go through select, which also recolours the tab bar, and activity results are
 * passed on to every fragment.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.view.fragment.MainExploreFragment;
import com.ixlavan.wyw.view.fragment.MainMineFragment;
import com.ixlavan.wyw.view.fragment.MainRecommendFragment;
import com.ixlavan.wyw.view.fragment.MainStudyFragment;

/**
 * The app's start: the four tabs (study, recommended tags, news, mine) above a plain tab bar.
 * All four fragments are added at once and shown one at a time.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Position in this array is the tab index: it picks the fragment class in newTab, the fragment
     * tag "tab" + index and the order select walks.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_study, R.id.main_tab_recommend,
            R.id.main_tab_explore, R.id.main_tab_mine};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After a recreation the fragment manager has already restored the fragments, so they
            // are looked up by tag and reused; adding new ones here would stack duplicates in the
            // container.
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                transaction.add(R.id.main_container, fragments[i], "tab" + i);
            }
            findViewById(TAB_IDS[i]).setOnClickListener(this);
        }
        // commitNow attaches the fragments before select issues show and hide on them in its own
        // transaction.
        transaction.commitNow();
        // The first tab is shown on every create, including a recreation.
        select(0);
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new MainStudyFragment();
            case 1:
                return new MainRecommendFragment();
            case 2:
                return new MainExploreFragment();
            // Index 3, and any other value, gives the mine tab.
            default:
                return new MainMineFragment();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                select(i);
            }
        }
    }

    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
        transaction.commitNow();
    }

    /**
     * QQ sharing answers to the activity, so each result goes on to the fragments (the mine tab
     * hands it to its ShareHelper).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
