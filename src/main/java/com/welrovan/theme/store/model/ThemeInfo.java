package com.welrovan.theme.store.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A theme of the store: an online theme of the theme config, a downloaded one, a built-in icon
 * style or an installed icon pack.
 */
public final class ThemeInfo implements Serializable {
    public String name;
    public String packageName;
    public int position;
    public int themeId;
    public String categoryName;
    public List<String> categoryNames = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public int newHotTag;

    // likes: by theme name for online themes, by package for the others
    public int likeCount;
    public int thirdPartyLikes;
    public boolean liked;
    public String onlineKey;
    public String internalTheme;

    // the theme the launcher uses now
    public boolean applied;
    public boolean showBadge;

    public boolean downloadable;
    public boolean installed;
    public boolean thirdParty;
    public boolean builtin;
    public boolean previewDisabled;

    public String previewUrl;
    public List<String> previewUrls = new ArrayList<>();
    public String previewPath;
    public String zipUrl;
    public double zipSize;
    public String baseDir;
    public long lastModified;

    public final void reset() {
        name = null;
        packageName = null;
        categoryName = null;
        categoryNames.clear();
        tags.clear();
        previewUrl = null;
        previewUrls.clear();
        previewPath = null;
        zipUrl = null;
        baseDir = null;
        liked = false;
        applied = false;
    }
}
