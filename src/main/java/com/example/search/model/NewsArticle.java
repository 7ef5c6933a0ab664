/*
 * Mutable holder for one news item, filled field by field by JsonParser from a JSON entry. Every
 * value is kept as a string, and each field stays null until its setter runs.
 */
package com.example.search.model;

public final class NewsArticle {
    private String title;
    private String source;
    private String url;
    private String thumbImage;
    private String oriImage;
    private String time;

    /**
     * No-argument constructor, so JsonParser can create an empty article and then fill it through
     * the setters, one key at a time.
     */
    public NewsArticle() {

    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getThumbImage() {
        return thumbImage;
    }

    public final void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public final String getTime() {
        return time;
    }

    public final void setOriImage(String oriImage) {
        this.oriImage = oriImage;
    }

    public final void setTime(String time) {
        this.time = time;
    }

}
