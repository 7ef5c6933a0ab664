package com.example.search.model;

/**
 * 常用网站：名称、图标、网址
 */
public final class SiteInfo {

    private String name;
    private String icon;
    private String url;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
