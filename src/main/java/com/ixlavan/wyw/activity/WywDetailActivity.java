package com.ixlavan.wyw.activity;

/**
 * Placeholder so that the tag page compiles before the article page lands: the article-page issue
 * writes the real WywDetailActivity (param_tag_id, param_tag_name, param_article_id); on merge its
 * version replaces this file.
 */
public class WywDetailActivity extends BaseActivity {
}
