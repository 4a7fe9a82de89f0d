/*
 * Builds the article page from intent extras (tag id and name, article id, whether the tag name is
 * the title) and keeps page state in an activity-scoped ViewModel: the loaded article, its
 * favourite record, the split mode and whether the tools bar is shown. onCreate wires the
 * observers, then has the ViewModel save the reading mark and load the record, registers with
 * EventBus for taps on the text and opens the saved tab or the first. Tabs are fragments added on
 * first use and hidden when not chosen.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.bean.Resource;
import com.ixlavan.wyw.bean.Status;
import com.ixlavan.wyw.bean.WywDetailContentClickEvent;
import com.ixlavan.wyw.mvvm.model.WywArticleDetailViewModel;
import com.ixlavan.wyw.net.netbean.WywArticleBean;
import com.ixlavan.wyw.room.Favorite;
import com.ixlavan.wyw.utils.EventBus;
import com.ixlavan.wyw.view.fragment.FontSettingDialog;
import com.ixlavan.wyw.view.fragment.WywContentFragment;
import com.ixlavan.wyw.view.fragment.WywShangxiFragment;
import com.ixlavan.wyw.view.fragment.WywYiwenFragment;
import com.ixlavan.wyw.view.fragment.WywZhushiFragment;
import com.ixlavan.wyw.view.fragment.WywZuozheFragment;

/**
 * The article page: the text (原文) and its four tabs, all sharing this activity's
 * WywArticleDetailViewModel. The page keeps the tag's reading mark on this article, marks the
 * article as favourite, opens or closes the split pane under the text, shows or hides the tools
 * on a tap on the text, and leads to the font settings and the article's replies.
 */
public class WywDetailActivity extends BaseActivity implements View.OnClickListener, EventBus.Subscriber {
    public static final String TAG_ID_EXTRA = "param_tag_id";
    public static final String TAG_NAME_EXTRA = "param_tag_name";
    public static final String ARTICLE_ID_EXTRA = "param_article_id";
    public static final String SHOW_TAG_EXTRA = "param_show_tag";
    /**
     * Fragment tags by tab index, matching the tab view ids in onCreate and the cases in
     * createTab; index 0 is the original text.
     */
    private static final String[] TAB_TAGS = {"yuanwen", "zhushi", "yiwen", "shangxi", "zuozhe"};

    private int tagId;
    private String tagName;
    private int articleId;
    /**
     * Local copy of whether the current article and tag pair is marked; toggleFavorite decides
     * from it alone.
     */
    private boolean favorite;
    private int currentTab;
    private WywArticleDetailViewModel viewModel;
    private TextView titleText;
    private TextView favoriteButton;
    private View splitButton;
    private View toolsLayout;
    private final TextView[] tabs = new TextView[TAB_TAGS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wyw_detail);
        Intent intent = getIntent();
        // A missing id extra becomes 0; a missing tag name stays null and would also go into a new
        // Favorite.
        tagId = intent.getIntExtra(TAG_ID_EXTRA, 0);
        tagName = intent.getStringExtra(TAG_NAME_EXTRA);
        articleId = intent.getIntExtra(ARTICLE_ID_EXTRA, 0);
        final boolean showTag = intent.getBooleanExtra(SHOW_TAG_EXTRA, false);

        titleText = findViewById(R.id.title_text);
        favoriteButton = findViewById(R.id.btn_favorite);
        splitButton = findViewById(R.id.btn_split);
        toolsLayout = findViewById(R.id.tools_layout);
        int[] tabIds = {R.id.tab_yuanwen, R.id.tab_zhushi, R.id.tab_yiwen, R.id.tab_shangxi, R.id.tab_zuozhe};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
        for (int id : new int[]{R.id.btn_back, R.id.btn_split, R.id.btn_favorite, R.id.btn_font, R.id.btn_reply}) {
            findViewById(id).setOnClickListener(this);
        }
        if (showTag) {
            titleText.setText(tagName);
        }

        viewModel = new ViewModelProvider(this).get(WywArticleDetailViewModel.class);
        viewModel.getArticleResource().observe(this, new Observer<Resource<WywArticleBean>>() {
            @Override
            public void onChanged(Resource<WywArticleBean> resource) {
                // When the tag name is the title the loaded article never replaces it; otherwise
                // the name appears only for a successful response with code 200 and data.
                if (!showTag && resource.status == Status.SUCCESS && resource.code == 200 && resource.data != null) {
                    titleText.setText(resource.data.getName());
                }
            }
        });
        // A record arrives only when the article is marked; an unmarked one publishes nothing.
        viewModel.getArticleRecord().observe(this, new Observer<Favorite>() {
            @Override
            public void onChanged(Favorite record) {
                // Only a record for this exact article and tag counts, and it can only turn the
                // mark on; turning it off happens in toggleFavorite.
                if (record != null && record.getArticleId() == articleId && record.getTagId() == tagId) {
                    setFavorite(true);
                }
            }
        });
        // Whether the tools are shown, for the content fragment's buttons and the page's bar.
        if (viewModel.getToolsShown().getValue() == null) {
            // Set only when empty: the ViewModel outlives a configuration change, so a recreated
            // activity keeps the tools hidden if they were.
            viewModel.getToolsShown().setValue(true);
        }
        viewModel.getToolsShown().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                toolsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        // The tag's reading mark moves to this article, so the position saved on leaving sticks.
        viewModel.saveArticleMark(tagId, articleId);
        viewModel.loadArticleRecord(articleId, tagId);
        EventBus.getDefault().register(this);
        // Restores the tab chosen before recreation, through the key written in
        // onSaveInstanceState.
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof WywDetailContentClickEvent) {
            Boolean show = viewModel.getToolsShown().getValue();
            // Flips the flag; an unset value counts as hidden, so that tap shows the tools.
            viewModel.getToolsShown().setValue(show == null || !show);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                selectTab(i);
                // A tab click ends here and the button checks below are skipped.
                return;
            }
        }
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_split) {
            Integer split = viewModel.getSplitMode().getValue();
            // Split mode 2 goes to 1; 1, or no value yet, goes to 2, so the first press gives 2.
            viewModel.getSplitMode().setValue(split != null && split == 2 ? 1 : 2);
        } else if (id == R.id.btn_favorite) {
            toggleFavorite();
        } else if (id == R.id.btn_font) {
            new FontSettingDialog().show(getSupportFragmentManager(), "font_setting_dialog");
        } else if (id == R.id.btn_reply) {
            startActivity(new Intent(this, WywArticleReplyActivity.class).putExtra(WywArticleReplyActivity.EXTRA_ARTICLE_ID, articleId));
        }
    }

    private void toggleFavorite() {
        if (favorite) {
            viewModel.deleteArticleRecord(articleId, tagId);
            // The button is updated right away, since the record observer never reports a removal.
            setFavorite(false);
        } else {
            Resource<WywArticleBean> article = viewModel.getArticleResource().getValue();
            // If the article has not loaded yet, the favourite is stored with an empty article
            // name, which the favourite list then shows as an empty title.
            String articleName = article != null && article.data != null ? article.data.getName() : "";
            viewModel.insertArticleRecord(new Favorite(articleId, tagId, articleName, tagName, System.currentTimeMillis()));
            setFavorite(true);
        }
    }

    private void setFavorite(boolean favorite) {
        this.favorite = favorite;
        favoriteButton.setSelected(favorite);
        favoriteButton.setText(favorite ? R.string.detail_favorited : R.string.detail_favorite);
    }

    /** Shows one tab's fragment, creating it the first time; the others are hidden and keep their state. */
    private void selectTab(int index) {
        currentTab = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            // The chosen tab is added on first use and shown afterwards; tabs never opened stay
            // absent rather than hidden.
            if (i == index && fragment == null) {
                transaction.add(R.id.detail_fragment_container, createTab(i), TAB_TAGS[i]);
            } else if (i == index) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabs[i].setSelected(i == index);
        }
        // commit is asynchronous, so a fragment added here is found by tag only once the
        // transaction has executed.
        transaction.commit();
        // The split toggle applies only to the original text tab, so it is hidden on the other
        // four.
        splitButton.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return WywZhushiFragment.newInstance(articleId);
            case 2:
                return WywYiwenFragment.newInstance(articleId);
            case 3:
                return WywShangxiFragment.newInstance(articleId);
            case 4:
                return WywZuozheFragment.newInstance(articleId);
            // Index 0, and any index outside 1 to 4, builds the content fragment, the only one
            // that also needs the tag.
            default:
                return WywContentFragment.newInstance(tagId, tagName, articleId);
        }
    }
}
