/*
 * Read-only author record with two string fields and no setters; either field is null when never
 * filled.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 作者：姓名与介绍。
 */
public class WywAuthorBean {
    private String xingming;
    private String jieshao;

    public String getXingming() {
        return xingming;
    }

    public String getJieshao() {
        return jieshao;
    }
}
