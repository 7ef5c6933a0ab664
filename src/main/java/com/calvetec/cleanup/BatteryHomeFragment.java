/*
 * Shows the battery level, temperature and estimated remaining time read from PrefsStore, and
 * sends grid taps and the boost button to other screens. refreshBatteryInfo runs in onResume and
 * again whenever RefreshReceiver gets its action broadcast. The receiver is registered in onResume
 * and unregistered and nulled in onStop. onCreateView must run first, because it sets the
 * activity, the views and the title listener that every other method uses. Each navigation
 * replaces the content of container R.id.X, passes the new title to the TitleListener and usually
 * logs an analytics event.
 */
package com.calvetec.cleanup;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.calvetec.adapter.GridAdapter;
import com.calvetec.battery.R;
import com.calvetec.data.LevelDrawable;
import com.calvetec.data.PrefsStore;
import com.calvetec.util.ActivityLauncher;

public final class BatteryHomeFragment extends Fragment implements View.OnClickListener, GridAdapter.OnGridItemClickListener {
    AppCompatActivity activity;
    private TextView levelText;
    private TextView temperatureText;
    private TextView lifetimeHourText;
    private TextView lifetimeMinuteText;
    private ImageView batteryImage;
    private ImageView boostButton;
    private RecyclerView cardList;
    private GridAdapter gridAdapter;
    private ClipDrawable levelDrawable;
    ImageView chargeView;
    LevelDrawable chargeDrawable;
    private RefreshReceiver receiver;
    private TitleListener titleListener;
    int chargeLevel = 0;
    int cycleCount = 0;
    /**
     * Posted to chargeView with a one-second delay, but only when the launching intent asks for
     * the charge animation.
     */
    Runnable chargeTask = new ChargeSimulator(this);
    boolean increasing;

    final class RefreshReceiver extends BroadcastReceiver {
        RefreshReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The filter registered in onResume holds only this action, and only this action
            // triggers a refresh.
            if (intent.getAction().equals("com.calvetec.fragment.mObservedReceiver")) {
                refreshBatteryInfo();
            }
        }
    }

    /**
     * The same stored level drives the percentage text, the lifetime estimate and the icon clip,
     * so all three agree. Missing values read as 0.
     */
    private void refreshBatteryInfo() {
        int level = PrefsStore.getInt("battery_level", 0);
        this.levelText.setText(level + "%");
        this.temperatureText.setText(PrefsStore.getInt("battery_temperature", 0) + "℃");
        updateLifetime(level);
        updateBatteryIcon(level);
    }

    private void updateBatteryIcon(int n) {
        int iconRes = 0;

        // Levels 0–5 pick c, 6–19 pick b and 20 or more pick a. For example, 12 selects b.
        if (n <= 5) {
            iconRes = R.drawable.c;
        } else if (n > 5 && n < 20) {
            iconRes = R.drawable.b;
        } else {
            iconRes = R.drawable.a;
        }

        // Gravity 3 (LEFT) with orientation 1 (HORIZONTAL) clips the icon from the right edge, so
        // the visible width grows from the left.
        ClipDrawable batteryDrawable = new ClipDrawable(ContextCompat.getDrawable(this.activity, iconRes), 3, 1);
        this.batteryImage.setImageDrawable(batteryDrawable);
        levelDrawable = (ClipDrawable) this.batteryImage.getDrawable();
        // ClipDrawable levels run from 0 to 10000, so a percentage is scaled by 100. For example,
        // 45% becomes 4500 and shows 45% of the width.
        levelDrawable.setLevel(n * 100);
    }

    private void updateLifetime(int level) {
        // Gives the minutes left: the level times a stored per-percent minute rate, plus the two
        // stored bonuses. The default rate is 9 at 10% or below and 15 above. For example, level
        // 50 with nothing stored gives 750 minutes, which is 12 h 30 min.
        float lifetime = (level * PrefsStore.getLong("battery_lifetime", level <= 10 ? 9 : 15)) + (PrefsStore.getInt("add_clean_lifetime", 0) + PrefsStore.getInt("add_advanced_time", 0));
        int hours = (int)((float)lifetime / (float)60);
        int minutes = (int)((float)lifetime % (float)60);
        StringBuilder sb = new StringBuilder();

        // Pads to two digits. Values of 100 hours or more print with three.
        if (hours < 10) {
            sb.append("0");
        }

        sb.append(String.valueOf(hours));
        this.lifetimeHourText.setText(sb.toString());
        // Empties the builder so the minutes can reuse it.
        sb.delete(0, sb.toString().length());

        if (minutes < 10) {
            sb.append("0");
        }

        sb.append(String.valueOf(minutes));
        this.lifetimeMinuteText.setText(sb.toString());
    }

    /**
     * Leaving the replace off the back stack means Back does not return here. The title update is
     * skipped when the host activity has no listener.
     */
    private void showFragment(Fragment fragment, int title) {
        this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.X, fragment).disallowAddToBackStack().commit();
        TitleListener titleListener = this.titleListener;
        if (titleListener != null) {
            titleListener.onTitleChanged(this.activity.getString(title));
        }
    }

    @Override
    public final void onItemClick(int position) {
        String activityTag;

        // Same as showFragment, done inline for the mode list.
        if (position == 3) {
            this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.X, new ModeListFragment()).disallowAddToBackStack().commit();
            TitleListener callback = this.titleListener;

            if (callback != null) {
                callback.onTitleChanged(this.activity.getString(R.string.L));
            }

            activityTag = "battery_home_mode";
        } else {
            // Opens the system power-usage screen and returns early, so the shared trackEvent at
            // the end is not reached. If launching throws, the exception is printed and nothing
            // else happens.
            if (position == 2) {
                try {
                    // Some Honor devices need the vendor power manager for the usage ranking
                    if (TextUtils.equals("HONOR", Build.BRAND) && TextUtils.equals("BLN-AL10", Build.MODEL)) {
                        ComponentName rankingComponent = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity");
                        ActivityLauncher.startComponent(this.activity, rankingComponent);
                        return;
                    }

                    Intent rankingIntent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                    // FLAG_ACTIVITY_NEW_TASK.
                    rankingIntent.setFlags(0x10000000);
                    this.startActivity(rankingIntent);
                    ActivityLifecycleTracker.trackEvent(this.activity, "battery_home_ranking");
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }

            if (position == 0) {
                this.showFragment(new CoolerFragment(), R.string.Y);
                activityTag = "battery_home_cooler";
            } else if (position == 1) {
                this.showFragment(new BatteryFragment(), R.string.s);
                activityTag = "battery_home_deepsaver";
            } else {
                // Positions other than 0–3 do nothing and log nothing.
                return;
            }
        }

        // Shared logging for positions 0, 1 and 3.
        ActivityLifecycleTracker.trackEvent(this.activity, activityTag);
    }

    /**
     * Only boostButton is given this listener, so every click here means boost.
     */
    public final void onClick(View view) {
        this.showFragment(new AppScanFragment(), R.string.f);
        ActivityLifecycleTracker.trackEvent(this.activity, "battery_home_boost");
    }

    public final void onResume() {
        // The receiver is dropped in onStop, so it has to exist again before registering
        if (this.receiver == null) {
            this.receiver = new RefreshReceiver();
        }
        IntentFilter fs = new IntentFilter();
        fs.addAction("com.calvetec.fragment.mObservedReceiver");
        // From API 33 a runtime receiver must declare whether it is exported. Below that, the
        // permission string limits senders to those holding it.
        if (Build.VERSION.SDK_INT >= 33) {
            this.activity.registerReceiver(this.receiver, fs, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.activity.registerReceiver(this.receiver, fs, this.activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        new Thread(new LifetimeTask(this)).start();
        // Refreshes at once so the screen shows the stored values without waiting for a broadcast.
        this.refreshBatteryInfo();
        super.onResume();
    }

    public final void onStop() {
        if (this.receiver != null) {
            this.activity.unregisterReceiver(this.receiver);
            // Nulling the field lets the next onResume build a new receiver.
            this.receiver = null;
        }
        super.onStop();
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Cached here because every handler and refresh uses this field.
        this.activity = (AppCompatActivity) this.getActivity();
        if (this.activity instanceof TitleListener) {
            this.titleListener = (TitleListener)this.activity;
        }

        View homeView = layoutInflater.inflate(R.layout.e, viewGroup, false);
        this.levelText = (TextView) homeView.findViewById(R.id.O);
        this.temperatureText = (TextView) homeView.findViewById(R.id.aF);
        this.lifetimeHourText = (TextView) homeView.findViewById(R.id.Z);
        this.lifetimeMinuteText = (TextView) homeView.findViewById(R.id.ak);
        this.batteryImage = (ImageView) homeView.findViewById(R.id.n);
        this.boostButton = (ImageView) homeView.findViewById(R.id.B);
        this.boostButton.setOnClickListener(this);
        chargeView = (ImageView) homeView.findViewById(R.id.ay);
        cardList = (RecyclerView) homeView.findViewById(R.id.T);
        // A two-column grid with nested scrolling turned off, so it scrolls along with its parent.
        cardList.setNestedScrollingEnabled(false);
        cardList.setLayoutManager(new GridLayoutManager(this.activity, 2));
        gridAdapter = new GridAdapter(this.activity);
        gridAdapter.setListener(this);
        cardList.setAdapter(gridAdapter);
        // Created here so the first onResume can register it without building one.
        receiver = new RefreshReceiver();

        Intent intent = this.getActivity().getIntent();

        if (intent != null) {
            // The charge animation starts only when the launching intent carries this extra as
            // true.
            boolean shouldPlay = intent.getBooleanExtra("SHOULD_PLAY_SHIFTING_VIEW", false);
            if (shouldPlay) {
                chargeView.setVisibility(View.VISIBLE);
                chargeDrawable = new LevelDrawable(ContextCompat.getDrawable(this.activity, R.drawable.d));

                if (Build.VERSION.SDK_INT <= 15) {
                    // Layer type 1 is software rendering, applied only on API 15 and below.
                    this.chargeView.setLayerType(1, null);
                }

                this.chargeView.setImageDrawable(this.chargeDrawable);
                this.chargeView.postDelayed(chargeTask, 1000);
            }
        }

        return homeView;
    }

    /**
     * Implemented by the host activity and detected in onCreateView. It receives the title of
     * whichever screen replaced this one.
     */
    public interface TitleListener {
        void onTitleChanged(String title);
    }
}
