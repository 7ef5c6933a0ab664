/*
 * Describes a custom launcher widget for weather and time by giving its label, its preview
 * drawable and the layout to inflate for it.
 */
package com.gs8.launcher.widget.custom;

import com.gs8.launcher.CustomAppWidget;
import com.welrovan.s8.galaxys.launcher.R;

public final class WeatherWidget implements CustomAppWidget {
    @Override
    public String getLabel() {
        return "Weather & Time";
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.weather_preview_icon;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.app_custom_weather_widget;
    }
}
