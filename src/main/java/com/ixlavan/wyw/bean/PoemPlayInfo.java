/*
 * Holds one playable poem entry: a tag id and name, an article id and name, and a poem URL, each
 * readable and replaceable through getters and setters. Two entries are equal when their tagId and
 * articleId match, whatever their names or URL.
 */
package com.ixlavan.wyw.bean;

public class PoemPlayInfo {

    private int tagId;
    private String tagName;

    private int articleId;
    private String articleName;
    private String poemUrl;

    public PoemPlayInfo(int tagId, String tagName, int articleId, String articleName, String url) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.articleId = articleId;
        this.articleName = articleName;
        this.poemUrl = url;
        setPoemUrl(url);
    }

    /**
     * Null and any object that is not a PoemPlayInfo are never equal to this one.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof PoemPlayInfo) {
            PoemPlayInfo info = (PoemPlayInfo)obj;
            return this.tagId == info.tagId && this.articleId == info.articleId;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two ids as equals, so equal entries share a hash; for example tagId 2 and
        // articleId 5 give 31 * 2 + 5 = 67. Changing either id through a setter while the entry
        // sits in a hash set or map changes its hash there.
        return 31 * tagId + articleId;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getPoemUrl() {
        return poemUrl;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public void setPoemUrl(String poemUrl) {
        this.poemUrl = poemUrl;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
