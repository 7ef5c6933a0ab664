/*
 * Mutable, serializable holder for one wallpaper entry's URIs, thumbnail path, name, category and
 * display state.
 */
package com.welrovan.theme.store.model;

import java.io.Serializable;

public final class WallpaperData implements Serializable {
    public String uri;
    public String thumbUri;
    public String thumbPath;
    public String name;
    public String description;
    public boolean free;
    public String category;
    public int stat;
    public String extraInfo;
    public int sortOrder;
    public boolean selected;

    /**
     * A new instance starts with free set to true and stat set to 0, the same defaults that reset
     * restores.
     */
    public WallpaperData() {
        this.free = true;
        this.stat = 0;
    }

    /**
     * Lets one instance be reused by clearing every field back to the constructor defaults.
     */
    public final void reset() {
        this.uri = null;
        this.thumbUri = null;
        this.thumbPath = null;
        this.name = null;
        this.description = null;
        this.free = true;
        this.category = null;
        this.stat = 0;
        this.extraInfo = null;
        this.sortOrder = 0;
        this.selected = false;
    }

    @Override
    public final String toString() {
        return "WallapaperDataBeans{WallpaperUri='" + this.uri + '\'' + ", WallpaperThumbUri='" + this.thumbUri + '\'' + ", WallpaperThumbPath='" + this.thumbPath + '\'' + ", WallpaperName='" + this.name + '\'' + ", isFress=" + this.free + ", stat=" + this.stat + ", describtion='" + this.description + '\'' + ", WallpaperCategory='" + this.category + '\'' + '}';
    }
}
