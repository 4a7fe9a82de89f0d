package com.ixlavan.wyw.cache.articles;

import com.ixlavan.wyw.net.netbean.WywArticleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each tag's articles in list order, as the tag's page or the study tab's block has loaded them;
 * the article page takes its playlist from here.
 */
public class ArticleCache {
    private static final Map<Integer, List<WywArticleBean>> ARTICLES = new HashMap<>();

    public static synchronized void save(int tagId, List<WywArticleBean> list, boolean append) {
        List<WywArticleBean> articles = append && ARTICLES.containsKey(tagId) ? ARTICLES.get(tagId) : new ArrayList<>();
        if (list != null) {
            articles.addAll(list);
        }
        ARTICLES.put(tagId, articles);
    }

    /** The tag's articles, null when the tag was never loaded. */
    public static synchronized List<WywArticleBean> getArticlesByTagId(int tagId) {
        return ARTICLES.get(tagId);
    }
}
