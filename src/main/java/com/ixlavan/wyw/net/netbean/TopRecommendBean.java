/*
 * Read-only holder; getArticleList returns the stored list itself, so a change one caller makes to
 * it is seen by every other reader.
 */
package com.ixlavan.wyw.net.netbean;

import java.util.List;

/**
 * 导读首页推荐的一个标签及其文章。
 */
public class TopRecommendBean {
    private int tagId;
    private String name;
    private List<WywArticleBean> articleList;

    public int getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public List<WywArticleBean> getArticleList() {
        return articleList;
    }
}
