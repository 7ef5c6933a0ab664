/*
 * Hosts the torch screen and owns the static state that its listeners and BlinkTask read and
 * write: mode flags, blink level, the handler and the flashlight controller. onCreate sets that
 * state, restores the saved on flag and blink level, and wires the click and scroll listeners.
 * onStop saves the state, puts back the user's brightness and sends an update broadcast. Screen
 * light mode writes system brightness, so it needs write-settings permission on API 23 and later.
 * Flash mode needs the camera permission. Both checks show their own dialogs.
 */
package com.welrovan.sidebar.torch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.galtanix.util.DialogBuilder;
import com.welrovan.sidebar.R;
import com.tencent.mmkv.MMKV;

public class TorchActivity extends Activity {
    /**
     * True when camera flash mode is selected. ScreenModeClickListener sets it and screenMode to
     * opposite values.
     */
    static boolean enabled;
    static boolean screenMode;
    /**
     * The flash is switched on, whether steady or blinking.
     */
    static boolean flashOn;
    /**
     * Screen light mode is switched on.
     */
    static boolean screenOn;
    /**
     * The current phase of the screen blink; BlinkTask flips it on each run.
     */
    static boolean screenLit;
    static View backgroundView;
    static Handler handler;
    static FlashlightController flashlight;
    /**
     * Blink level from 0 to 9, used as the index into both interval tables, so any other value
     * would throw. 0 means a steady light.
     */
    static int blinkFrequency = 0;
    public static String prefsName = "torch_config";

    // Blink delays in milliseconds, indexed by blink frequency level
    static int[] onBlinkIntervals = new int[]{0, 1500, 1000, 800, 600, 400, 200, 100, 50, 20};
    static int[] screenBlinkIntervals = new int[]{0, 1500, 1300, 1100, 900, 700, 500, 400, 300, 200};

    /**
     * There is one shared instance, so removeCallbacks(blinkTask) cancels any pending run,
     * whichever listener posted it.
     */
    static Runnable blinkTask = new BlinkTask();
    View toggleView;
    View scrollView;
    TextView frequencyText;
    ImageView onImage;
    ImageView offImage;
    ImageView modeImage;
    private SharedPreferences prefs;
    boolean autoBrightness;
    int brightnessLevel;

    /**
     * The redirect flag lives in the same sidebar_pref MMKV store that onCreate uses for prefs. It
     * reads false until markRedirectShown is called.
     */
    public static void markRedirectShown() {
        MMKV.mmkvWithID("sidebar_pref").putBoolean("pref_show_redirect", true);
    }

    public static boolean shouldShowRedirect() {
        return MMKV.mmkvWithID("sidebar_pref").getBoolean("pref_show_redirect", false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.b);
        prefs = MMKV.mmkvWithID("sidebar_pref");
        // hasCameraPermission also shows the permission dialog when it returns false. enabled is
        // true on both paths, so flash mode is always the starting mode and only flashOn differs.
        if (android.os.Build.VERSION.SDK_INT >= 23 && !hasCameraPermission()) {
            enabled = true;
            flashOn = false;
        } else {
            enabled = true;
            flashOn = true;
        }
        screenMode = false;
        screenOn = false;
        // Each create makes a new Handler bound to the current thread's looper and replaces the
        // static one.
        handler = new Handler();
        flashlight = FlashlightController.getInstance();
        backgroundView = findViewById(R.id.ap);
        scrollView = findViewById(R.id.S);
        frequencyText = findViewById(R.id.ba);
        onImage = findViewById(R.id.W);
        offImage = findViewById(R.id.V);
        modeImage = findViewById(R.id.U);
        if (enabled && flashOn) {
            offImage.setVisibility(View.INVISIBLE);
            onImage.setVisibility(View.VISIBLE);
            // The saved flag comes from onStop of the previous session. False gives a steady
            // light. True restores the saved level and, above 0, starts blinking after its first
            // interval.
            boolean pref_is_flashlight_on = prefs.getBoolean("is_flashlight_on", false);
            if (!pref_is_flashlight_on) {
                flashlight.turnOn();
                flashlight.notifyStateChanged();
            } else {
                blinkFrequency = prefs.getInt("flashlight_blink_frequency", 0);
                if (blinkFrequency > 0) {
                    frequencyText.setText(String.valueOf(blinkFrequency));
                    ((HorizontalScrollView) scrollView).setSelection(blinkFrequency);
                    handler.removeCallbacks(blinkTask);
                    handler.postDelayed(blinkTask, onBlinkIntervals[blinkFrequency]);
                }
            }
        }
        toggleView = findViewById(R.id.aY);
        ((HorizontalScrollView) scrollView).setOnSelectionChangeListener(new FrequencyScrollListener(this));
        toggleView.setOnClickListener(new ModeClickListener(this));
        offImage.setOnClickListener(new TorchClickListener(this));
        modeImage.setOnClickListener(new ScreenModeClickListener(this));
        // Captures the user's brightness so that leaving screen mode and onStop can restore it.
        readBrightnessSettings();
    }

    /**
     * This check has a side effect: when the permission is missing it builds and shows a dialog
     * whose button requests the permission, then returns false.
     */
    final boolean hasCameraPermission() {
        int permission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            dialogBuilder.setMessage(R.string.G).setTitle(R.string.v)
                    .setPositiveButton(R.string.r, new CameraPermissionClickListener(this, dialogBuilder))
                    .show();
            return false;
        }
        return true;
    }

    final void showWriteSettingsDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setMessage(R.string.H).setTitle(R.string.v)
                .setPositiveButton(R.string.r, new WriteSettingsClickListener(this, dialogBuilder))
                .show();
    }

    final void readBrightnessSettings() {
        autoBrightness = com.welrovan.sidebar.utils.DisplayUtils.isAutoBrightness(this);
        brightnessLevel = com.welrovan.sidebar.utils.DisplayUtils.getBrightnessPercent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While the flash is on, the controller survives. If it is also blinking, the posted task
        // keeps running on the static handler. Otherwise the controller is released and the blink
        // state is reset.
        if (flashOn || flashlight == null) {
            if (blinkFrequency == 0) {
                handler.removeCallbacks(blinkTask);
                handler = null;
            }
        } else {
            flashlight.release();
            handler.removeCallbacks(blinkTask);
            handler = null;
            flashlight = null;
            blinkFrequency = 0;
        }
        backgroundView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.onActivityPaused(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.onActivityResumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each edit is committed synchronously. The level is stored as 0 when the flash is off, so
        // the next onCreate does not resume blinking.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_flashlight_on", flashOn).commit();
        edit = prefs.edit();
        edit.putInt("flashlight_blink_frequency", (flashOn) ? blinkFrequency : 0).commit();
        // Brightness is restored only when writing settings is allowed, which is the same
        // condition setBrightness checks.
        if (android.os.Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            setBrightness(autoBrightness, brightnessLevel);
        }
        Intent intent = new Intent();
        intent.setAction("action_update_tools_view");
        sendBroadcast(intent);
    }

    public static void launch(Context context) {
        Intent launchIntent = new Intent(context, TorchActivity.class);
        context.startActivity(launchIntent);
    }

    // i is a percentage of the maximum screen brightness (255)
    final void setBrightness(boolean z, int i) {
        if (android.os.Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            Settings.System.putInt(getContentResolver(), "screen_brightness_mode", z ? 1 : 0);
        }
        // For example, 90 gives (int)(0.9 × 255) = 229. Brightness mode 1 is automatic and 0 is
        // manual.
        int newBrightness = (int) (i / 100.0F * 255.0F);
        if (android.os.Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBrightness);
        }
    }
}
