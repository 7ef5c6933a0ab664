package com.calvetec.model;

import android.graphics.drawable.Drawable;

// A tile of the battery home grid.
public final class IconItem {
    private Drawable icon;
    private String label;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
