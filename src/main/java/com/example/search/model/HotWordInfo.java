package com.example.search.model;

/**
 * 热词：标题、链接（以 // 开头，点击时补上 http:）、日期
 */
public final class HotWordInfo {

    private String title;
    private String titleLink;
    private String newsDate;

    public final String getWord() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return titleLink;
    }

    public final void setTitleLink(String titleLink) {
        this.titleLink = titleLink;
    }

    public final void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }
}
