/*
 * Shows and toggles the device Wi-Fi radio through WifiManager, mapping its states onto WIFI_OFF 0
 * and WIFI_ON 1, which are also the indices of the off and on icons. onCreate draws the current
 * icon and registers a receiver for WIFI_STATE_CHANGED_ACTION. Each broadcast redraws from a fresh
 * getStat, so both taps and outside changes update the icon. onDestroy must follow onCreate,
 * because unregisterReceiver throws for a receiver that was never registered.
 */
package com.gs8.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gs8.launcher.switchwidget.SwitchTemplate;
import com.welrovan.s8.galaxys.launcher.R;

public final class WifiSwitch  extends SwitchTemplate {

    private final int WIFI_ON = 1;
    private final int WIFI_OFF = WIFI_ON - 1;

    private int[] icons = {
        R.drawable.switch_wifi_off,
        R.drawable.switch_wifi_on
    };

    private ImageView img;
    private WifiManager wifiManager;

    private BroadcastReceiver wifi = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context arg0, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int stat = getStat();

                // The old state handed on is simply the opposite of the current one.
                switch (stat) {
                    case WIFI_OFF:
                        onStatChange(WIFI_ON, WIFI_OFF);
                        break;

                    case WIFI_ON:
                        onStatChange(WIFI_OFF, WIFI_ON);
                        break;
                }
            }
        }

    };

    public WifiSwitch(Activity context) {
        super(context);

        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        name = context.getResources().getString(R.string.switch_wifiswitch);
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getStat() {
        // Only ENABLED counts as on. ENABLING, DISABLING and UNKNOWN fall through to WIFI_OFF, so
        // the icon shows off while the radio is still switching on.
        int state = wifiManager.getWifiState();
        int wifiStat = WIFI_OFF;
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                wifiStat = WIFI_ON;
                break;

            case WifiManager.WIFI_STATE_DISABLED:
                wifiStat = WIFI_OFF;
                break;
        }
        return wifiStat;
    }

    @Override
    public final void onCreate(ImageView img) {
        this.img = img;
        int stat = getStat();
        img.setImageResource(icons[stat]);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getContext().registerReceiver(wifi, filter);
    }
    
    @Override
    public final void onDestroy() {
        getContext().unregisterReceiver(wifi);
    }

    @Override
    public final void onStatChange(int oldstat, int state) {
        img.setImageResource(icons[state]);
        super.onStatChange(oldstat, state);
    }

    @Override
    public final void onTap() {
        int stat = getStat();

        switch (stat) {
            case WIFI_OFF:
                setStat(WIFI_ON);
                break;

            case WIFI_ON:
                setStat(WIFI_OFF);
                break;
        }
    }

    @Override
    public final void setStat(int state) {
        // The base class is told first. This class redraws the icon only when the state-change
        // broadcast arrives, not here.
        super.setStat(state);

        wifiManager.setWifiEnabled(state == WIFI_ON);
    }
}
