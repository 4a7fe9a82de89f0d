package com.ixlavan.wyw.room;

import androidx.room.Entity;

/**
 * An article the reader marked as favourite, with what a list row shows and when it was marked.
 */
@Entity(tableName = "favorite", primaryKeys = {"articleId", "tagId"})
public class Favorite {
    private int articleId;
    private int tagId;
    private String articleName;
    private String tagName;
    private long time;

    public Favorite(int articleId, int tagId, String articleName, String tagName, long time) {
        this.articleId = articleId;
        this.tagId = tagId;
        this.articleName = articleName;
        this.tagName = tagName;
        this.time = time;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getTagId() {
        return tagId;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getTagName() {
        return tagName;
    }

    public long getTime() {
        return time;
    }
}
