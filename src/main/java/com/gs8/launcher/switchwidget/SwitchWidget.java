package com.gs8.launcher.switchwidget;

import com.gs8.launcher.CustomAppWidget;
import com.welrovan.s8.galaxys.launcher.R;

/** The quick toggles (SwitchWidgetView) as a desktop widget that favourites rows can place. */
public final class SwitchWidget implements CustomAppWidget {
    @Override
    public String getLabel() {
        return "Switches";
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.switch_wifi_on;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.app_custom_switch_widget;
    }
}
