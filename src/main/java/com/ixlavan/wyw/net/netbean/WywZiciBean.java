/*
 * Mutable row for the character index; unlike the other beans it has setters, so one flat list can
 * be built that mixes group headers and characters.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 字词索引中的一行：一个字，或 group 为 true 时的拼音分组标题。
 */
public class WywZiciBean {
    private String zi;
    private String pyType;
    /**
     * When true, the row is a pinyin group header named by pyType.
     */
    private boolean group;

    public String getZi() {
        return zi;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public String getPyType() {
        return pyType;
    }

    public void setPyType(String pyType) {
        this.pyType = pyType;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
