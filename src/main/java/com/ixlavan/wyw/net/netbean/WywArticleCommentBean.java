/*
 * Read-only comment record; it has no setters, and getRefNickname is what tells a reply to another
 * comment apart from a top-level one.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 帖子下的一条评论；refNickname 是被回复评论的作者，顶层评论为空。
 */
public class WywArticleCommentBean {
    private int id;
    private String avatar;
    private String nickname;
    /**
     * Empty for a top-level comment, but null as well when the field was never filled, so a check
     * must cover both.
     */
    private String refNickname;
    private String content;
    private long createTime;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRefNickname() {
        return refNickname;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
