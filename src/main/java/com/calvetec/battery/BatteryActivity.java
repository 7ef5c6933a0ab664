package com.calvetec.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvetec.cleanup.BatteryHomeFragment;
import com.calvetec.data.PrefsStore;

// The battery saver: hosts its home screen and the screens that open from it, and keeps the
// battery's level, temperature and drain rate (minutes per percent) up to date while shown.
public final class BatteryActivity extends AppCompatActivity implements BatteryHomeFragment.TitleListener {
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            saveBatteryState(intent);
            Intent refresh = new Intent("com.calvetec.fragment.mObservedReceiver");
            refresh.setPackage(getPackageName());
            sendBroadcast(refresh);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, BatteryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void saveBatteryState(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        int lastLevel = PrefsStore.getInt("battery_level", -1);
        long now = System.currentTimeMillis();
        if (plugged || level > lastLevel) {
            PrefsStore.putLong("battery_time", now);
        } else if (level < lastLevel) {
            long lastTime = PrefsStore.getLong("battery_time", 0);
            long minutesPerPercent = lastTime > 0 ? (now - lastTime) / 60000 / (lastLevel - level) : 0;
            if (minutesPerPercent > 0) {
                PrefsStore.putLong("battery_lifetime", minutesPerPercent);
            }
            PrefsStore.putLong("battery_time", now);
        }
        PrefsStore.putInt("battery_level", level);
        PrefsStore.putInt("battery_temperature", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.battery_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.X, new BatteryHomeFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(batteryReceiver);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onTitleChanged(String title) {
        setTitle(title);
    }
}
