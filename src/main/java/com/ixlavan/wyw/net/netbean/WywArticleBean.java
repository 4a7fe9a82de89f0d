/*
 * Read-only article record with no setters; cLayout, align and hasAudio are int codes, not counts,
 * and all three default to 0 (plain text, not centred, no audio) when absent.
 */
package com.ixlavan.wyw.net.netbean;

/**
 * 一篇文言文。cLayout: 0 纯文本, 1 TextView 显示 HTML, 2 WebView; align 1 居中; hasAudio 1 有音频。
 */
public class WywArticleBean {
    private int id;
    private int tagId;
    private String name;
    private String summary;
    private String author;
    private String chaodai;
    /**
     * Layout code 0, 1 or 2 as listed on the class; no other value has a meaning defined here.
     */
    private int cLayout;
    private int align;
    private String content;
    private String contentHtml;
    private String style;
    /**
     * An int flag rather than a boolean; only the value 1 says the article has audio at audioUri.
     */
    private int hasAudio;
    private String audioUri;
    private String yiwen;
    private String zhujie;
    private String shangxi;

    public int getId() {
        return id;
    }

    public int getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getChaodai() {
        return chaodai;
    }

    public int getcLayout() {
        return cLayout;
    }

    public int getAlign() {
        return align;
    }

    public String getContent() {
        return content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getStyle() {
        return style;
    }

    public int getHasAudio() {
        return hasAudio;
    }

    public String getAudioUri() {
        return audioUri;
    }

    public String getYiwen() {
        return yiwen;
    }

    public String getZhujie() {
        return zhujie;
    }

    public String getShangxi() {
        return shangxi;
    }
}
