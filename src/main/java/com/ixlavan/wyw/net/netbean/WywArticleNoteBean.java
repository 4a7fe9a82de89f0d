/*
 * Read-only note record; start and end form a half-open range, so a note on the characters at 3
 * and 4 has start 3 and end 5, and end minus start is its length.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 用户在文章 [start, end) 处的笔记，refContent 是所引原文。
 */
public class WywArticleNoteBean {
    private int id;
    /**
     * The owner's uid, the same kind of value as UserInfo.getUid.
     */
    private int uid;
    private int start;
    private int end;
    private String refContent;
    private String content;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getRefContent() {
        return refContent;
    }

    public String getContent() {
        return content;
    }
}
