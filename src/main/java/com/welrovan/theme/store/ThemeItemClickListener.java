/*
 * Opens a theme when its preview is tapped. A downloadable theme starts ThemeDownloadActivity with
 * the ThemeInfo as the "theme_data" extra; any other theme opens the market page for its package
 * name.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DeviceUtils;

final class ThemeItemClickListener implements View.OnClickListener {
    final ThemePreviewAdapter adapter;
    final ThemeInfo theme;
    final int position;

    ThemeItemClickListener(ThemePreviewAdapter adapter, ThemeInfo theme, int position) {
        this.adapter = adapter;
        this.theme = theme;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (theme.downloadable) {
            Intent intent = new Intent(adapter.context, ThemeDownloadActivity.class);
            // ThemeInfo must be Parcelable or Serializable for this putExtra overload to compile.
            intent.putExtra("theme_data", theme);
            adapter.context.startActivity(intent);
        } else {
            DeviceUtils.openMarketPage(adapter.context, theme.packageName);
        }
        // Both events are logged whichever branch ran. The second one embeds the cell position,
        // for example "onLineTab_position: 3".
        ActivityLifecycleTracker.logEvent(adapter.context, "ThemeStore", "goToPlayStore");
        ActivityLifecycleTracker.logEvent(adapter.context, "ThemeStore", "onLineTab_position: " + position);
    }
}
