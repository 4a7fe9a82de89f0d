/*
 * Read-only record for one character; it has no setters, and all three string fields stay null
 * unless filled.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 一个字的读音与释义。
 */
public class WywHanziBean {
    private String zi;
    private String pinyin;
    private String desc;

    public String getZi() {
        return zi;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getDesc() {
        return desc;
    }
}
