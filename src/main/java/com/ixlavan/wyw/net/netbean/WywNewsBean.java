/*
 * Read-only news item; a full page address is formed by joining WywNewsWrapper.getExtra with
 * getPageUrl, not from pageUrl alone.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 一条资讯；pageUrl 相对于 WywNewsWrapper 的 extra。
 */
public class WywNewsBean {
    private String title;
    private String summary;
    private String pageUrl;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
