/*
 * Read-only page of news; getContent returns the stored list itself, which is null when the field
 * was never filled.
 */
package com.ixlavan.wyw.net.netbean;

import java.util.List;

/**
 * 一页资讯：extra 是详情页的基地址，content 是本页条目。
 */
public class WywNewsWrapper {
    private String extra;
    private List<WywNewsBean> content;

    public String getExtra() {
        return extra;
    }

    public List<WywNewsBean> getContent() {
        return content;
    }
}
