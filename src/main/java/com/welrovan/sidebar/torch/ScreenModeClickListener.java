/*
 * Switches between flash mode and screen light mode when the mode image is tapped, flipping
 * enabled and screenMode together. When the current light is on, it carries over to the new mode.
 * A lit flash is turned off and the screen is lit at 90 percent brightness; a lit screen gets its
 * brightness restored and the flash lit or blinking. When the light is off, only the flags and the
 * icon change. Entering screen mode needs write-settings permission on API 23 and later; without
 * it the dialog is shown and nothing changes.
 */
package com.welrovan.sidebar.torch;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.welrovan.sidebar.R;

final class ScreenModeClickListener implements View.OnClickListener {
    final TorchActivity activity;

    public ScreenModeClickListener(TorchActivity torchActivity) {
        activity = torchActivity;
    }

    @Override
    public final void onClick(View view) {
        if (TorchActivity.enabled) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this.activity)) {
                this.activity.showWriteSettingsDialog();
                return;
            }
            TorchActivity.enabled = false;
            TorchActivity.screenMode = true;
            this.activity.modeImage.setImageResource(R.drawable.x);
            // Captures the brightness before setBrightness(false, 90) overwrites it, so switching
            // back or onStop can restore it.
            this.activity.readBrightnessSettings();
            // Cancels any flash blink run, since the screen uses its own interval table.
            TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
            if (TorchActivity.flashOn) {
                TorchActivity.flashOn = false;
                TorchActivity.screenOn = true;
                TorchActivity.screenLit = true;
                this.activity.onImage.setImageResource(R.drawable.z);
                this.activity.toggleView.setBackgroundResource(R.drawable.af);
                TorchActivity.backgroundView.setBackgroundResource(R.drawable.y);
                this.activity.modeImage.setImageResource(R.drawable.A);
                this.activity.scrollView.setVisibility(View.INVISIBLE);
                this.activity.frequencyText.setVisibility(View.INVISIBLE);
                TorchActivity.flashlight.turnOff();
                this.activity.setBrightness(false, 90);
                if (TorchActivity.blinkFrequency > 0) {
                    // For example, level 5 flips the screen every 700 ms.
                    TorchActivity.handler.postDelayed(TorchActivity.blinkTask, TorchActivity.screenBlinkIntervals[TorchActivity.blinkFrequency]);
                }
            }
        } else {
            TorchActivity.enabled = true;
            TorchActivity.screenMode = false;
            this.activity.modeImage.setImageResource(R.drawable.ad);
            if (TorchActivity.screenOn) {
                this.activity.setBrightness(this.activity.autoBrightness, this.activity.brightnessLevel);
                TorchActivity.screenOn = false;
                TorchActivity.screenLit = false;
                TorchActivity.flashOn = true;
                this.activity.onImage.setImageResource(R.drawable.ac);
                this.activity.toggleView.setBackgroundResource(R.drawable.ae);
                TorchActivity.backgroundView.setBackgroundResource(R.drawable.ab);
                this.activity.scrollView.setVisibility(View.VISIBLE);
                this.activity.frequencyText.setVisibility(View.VISIBLE);
                if (TorchActivity.blinkFrequency == 0) {
                    // The isOn check skips turnOn when the controller already reports the flash
                    // lit.
                    if (!TorchActivity.flashlight.isOn()) {
                        TorchActivity.flashlight.turnOn();
                    }
                } else if (TorchActivity.blinkFrequency > 0) {
                    TorchActivity.handler.postDelayed(TorchActivity.blinkTask, TorchActivity.onBlinkIntervals[TorchActivity.blinkFrequency]);
                }
            }
        }
    }
}
