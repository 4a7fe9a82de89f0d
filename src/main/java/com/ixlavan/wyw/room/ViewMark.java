package com.ixlavan.wyw.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The reading mark of one tag: the article last opened in it and the scroll position there.
 */
@Entity(tableName = "view_mark")
public class ViewMark {
    @PrimaryKey
    private int tagId;
    private int articleId;
    private int position;

    public ViewMark(int tagId, int articleId) {
        this.tagId = tagId;
        this.articleId = articleId;
    }

    public int getTagId() {
        return tagId;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
