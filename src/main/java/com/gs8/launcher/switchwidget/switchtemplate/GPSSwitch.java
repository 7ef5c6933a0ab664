/*
 * Shows whether the GPS location provider is enabled, but does not switch it itself. onTap opens
 * the system location settings screen. A content observer on the allowed-providers setting reads
 * the state again after any change and redraws the icon on the main thread.
 */
package com.gs8.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.gs8.launcher.switchwidget.SwitchTemplate;
import com.welrovan.s8.galaxys.launcher.R;

public final class GPSSwitch extends SwitchTemplate {
    private final int GPS_ON = 1;
    private final int GPS_OFF = 0;
    ImageView img;
    int[] icons = {
            R.drawable.switch_gps_off,
            R.drawable.switch_gps_on
    };

    private LocationManager mLocationManager;
    /**
     * With a null Handler, onChange is delivered on a binder thread, not the main thread. That is
     * why onStatChange posts the icon change to the main looper.
     */
    private ContentObserver gpsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            final int statInfo = getStat();
            // oldStat is passed as 0 whatever the earlier state was.
            onStatChange(0, statInfo);
        }
    };

    public GPSSwitch(Activity activity) {
        super(activity);
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        name = activity.getResources().getString(R.string.switch_gpsswitch);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStat() {
        try {
            // Any exception from the location manager counts as off.
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return GPS_ON;
            } else {
                return GPS_OFF;
            }
        } catch (Exception e) {
            return GPS_OFF;
        }
    }

    @Override
    public void onTap() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The new-task flag allows starting the settings screen from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public void onCreate(ImageView imageView) {
        img = imageView;
        int stat = getStat();
        img.setImageResource(icons[stat]);
        // Registered without descendants, so only changes to this exact URI are reported.
        getContext().getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, gpsObserver);
    }

    @Override
    public void onDestroy() {
        if (gpsObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(gpsObserver);
        }
    }

    @Override
    public void setStat(int stat) {
        // Passes the state only to the base class. The system GPS setting is not changed here.
        super.setStat(stat);
    }

    @Override
    public void onStatChange(int oldStat, final int newStat) {
        // Posts the image change to the main thread because the observer calls this from a binder
        // thread.
        Handler handler = new Handler(getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                img.setImageResource(icons[newStat]);
            }
        });
        super.onStatChange(oldStat, newStat);
    }
}
