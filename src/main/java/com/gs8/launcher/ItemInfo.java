package com.gs8.launcher;

/** An item of the launcher (an app, a shortcut, a widget) and the cell where it sits. */
public class ItemInfo {
    public long id = -1;
    public int itemType;
    // The desktop, or the folder's row id.
    public long container = -1;
    public int cellX = -1;
    public int cellY = -1;
    public CharSequence title;
}
