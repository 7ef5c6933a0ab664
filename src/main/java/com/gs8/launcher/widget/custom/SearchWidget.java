package com.gs8.launcher.widget.custom;

import com.gs8.launcher.CustomAppWidget;
import com.welrovan.s8.galaxys.launcher.R;

/** The desktop search bar (SearchWidgetView) as a widget that favourites rows can place. */
public final class SearchWidget implements CustomAppWidget {
    @Override
    public String getLabel() {
        return "Search";
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.search_preview_icon;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.app_custom_search_widget;
    }
}
