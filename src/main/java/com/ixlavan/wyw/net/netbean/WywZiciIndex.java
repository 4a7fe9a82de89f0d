/*
 * Read-only pinyin group; its zis list holds the rows of the group named by pyType.
 */
package com.ixlavan.wyw.net.netbean;

import java.util.List;

/**
 * 字词索引的一个拼音分组。
 */
public class WywZiciIndex {
    private String pyType;
    private List<WywZiciBean> zis;

    public String getPyType() {
        return pyType;
    }

    public List<WywZiciBean> getZis() {
        return zis;
    }
}
