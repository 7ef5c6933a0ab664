package com.gs8.launcher;

/** A widget drawn by the launcher itself, placed on the desktop by a favourites row naming its class. */
public interface CustomAppWidget {
    String getLabel();

    int getPreviewImage();

    int getWidgetLayout();
}
