/*
 * Read-only holder; getWywTagList hands out the stored list itself, and it is null when the field
 * was never filled.
 */
package com.ixlavan.wyw.net.netbean;

import java.util.List;

/**
 * 一组推荐标签。
 */
public class TopRecommendTagBean {
    private String name;
    private List<WywTagBean> wywTagList;

    public String getName() {
        return name;
    }

    public List<WywTagBean> getWywTagList() {
        return wywTagList;
    }
}
