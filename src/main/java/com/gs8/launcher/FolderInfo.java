package com.gs8.launcher;

import java.util.ArrayList;

/** A folder: its apps, each a favourites row whose container is the folder's row. */
public class FolderInfo extends ItemInfo {
    public final ArrayList<AppInfo> contents = new ArrayList<>();
    // The private folder holds the apps chosen for it in the settings; it has no row and opens after the pattern.
    public boolean isPrivate;

    public FolderInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
    }
}
