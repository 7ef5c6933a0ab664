/*
 * Shows a Taboola feed in a widget, with a loading view that is hidden once the widget delivers an
 * ad. onCreate configures the widget, sizes it to twice the display height, starts fetchContent
 * and attaches NewsAdActionListener. The activity is also the SDK's global notification listener.
 * The receiver is registered in onResume and removed in onPause, so the callbacks arrive only
 * while the activity is in the foreground.
 */
package com.gs8.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.launcher.Utilities;
import com.welrovan.s8.galaxys.launcher.R;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.globalNotifications.GlobalNotificationReceiver;
import com.taboola.android.utils.SdkDetailsHelper;

import java.util.HashMap;

public class NewsAdActivity extends AppCompatActivity implements GlobalNotificationReceiver.OnGlobalNotificationsListener {

    TaboolaWidget taboolaWidget;
    View loadingView;
    /**
     * Created once per activity instance and reused across every resume and pause.
     */
    GlobalNotificationReceiver notificationReceiver;

    public NewsAdActivity() {
        notificationReceiver = new GlobalNotificationReceiver();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context, such as a service
     * or the application.
     */
    public static void launch(Context context) {
        Intent launcherIntent = new Intent(context, NewsAdActivity.class);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcherIntent);
    }

    @Override
    public final void taboolaDidReceiveAd(TaboolaWidget taboolaWidget) {
        String sb = "taboolaDidReceiveAd() called with: taboolaWidget = [" + taboolaWidget + "]";
        // Global notifications can come from any widget, so only the one found in onCreate hides
        // the loading view. The receiver is registered in onResume, after onCreate, so loadingView
        // is already set when this runs.
        if (this.taboolaWidget == taboolaWidget){
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void taboolaViewResized(TaboolaWidget taboolaWidget, int height) {
        new StringBuilder("taboolaViewResized() called with: taboolaWidget = [")
                .append(taboolaWidget)
                .append("], height = [")
                .append(height)
                .append("]");
    }

    @Override
    public final void taboolaDidFailAd(TaboolaWidget taboolaWidget, String reason) {
        new StringBuilder("taboolaDidFailAd() called with: taboolaWidget = [")
                .append(taboolaWidget)
                .append("], reason = [")
                .append(reason)
                .append("]");
    }

    @Override
    public final void taboolaItemDidClick(TaboolaWidget taboolaWidget) {
        new StringBuilder("taboolaItemDidClick() called with: taboolaWidget = [")
                .append(taboolaWidget)
                .append("]");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_ad_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        loadingView = findViewById(R.id.loading);
        setSupportActionBar(toolbar);
        // On API 19 and 20 the status bar is colored through Utilities.setStatusColor with the
        // primary color. From API 21 the translucent flag is cleared and the window draws the bar
        // itself in the dark primary color.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            Utilities.setStatusColor(this, ContextCompat.getColor(this, R.color.theme_color_primary));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.theme_color_primary_dark));
        }
        taboolaWidget = findViewById(R.id.taboola_view);
        taboolaWidget
                .setPublisher("your-publisher-id")
                .setPageType("homepage")
                .setPageUrl("public-web-url-which-reflects-the-current-content")
                .setPlacement("Below Homepage Thumbnails App")
                .setMode("alternating-thumbnails-a")
                .setTargetType("mix")
                .setInterceptScroll(true);
        // Makes the widget two screens tall; a display height of 1920 gives 3840. It is set before
        // fetchContent is called.
        taboolaWidget.getLayoutParams().height = SdkDetailsHelper.getDisplayHeight(taboolaWidget.getContext()) * 2;
        HashMap<String, String> extraProperties = new HashMap<>();
        // The value is the string "true" because setExtraProperties takes a String-to-String map.
        extraProperties.put("useOnlineTemplate", "true");
        taboolaWidget.setExtraProperties(extraProperties);
        taboolaWidget.fetchContent();
        taboolaWidget.setTaboolaUserActionListener(new NewsAdActionListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow maps to back navigation; the superclass is still called and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityLifecycleTracker.trackPause(this);
        // This mirrors onResume, so each pause removes exactly the listener and receiver that the
        // previous resume added.
        notificationReceiver.unregisterNotificationsListener();
        notificationReceiver.unregisterReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityLifecycleTracker.trackResume(this);
        notificationReceiver.registerNotificationsListener(this);
        notificationReceiver.registerReceiver(this);
    }

}
