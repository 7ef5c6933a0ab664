package com.welrovan.sidebar;

// A news row: its time is "yyyy-MM-dd HH:mm:ss".
public final class NewsItem {
    private final String title;
    private final String description;
    private final String url;
    private final String imageUrl;
    private final String publishTime;

    public NewsItem(String title, String description, String url, String imageUrl, String publishTime) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
        this.publishTime = publishTime;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final String getUrl() {
        return url;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getPublishTime() {
        return publishTime;
    }
}
