/*
 * Adds only tagName to WywArticleBean, so a search result can be used anywhere an article bean is
 * expected.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 搜索结果：一篇文章和它所属标签的名字。
 */
public class WywSearchBean extends WywArticleBean {
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
