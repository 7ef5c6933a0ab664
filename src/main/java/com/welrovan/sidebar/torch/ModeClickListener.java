/*
 * Handles taps on the toggle view, deciding from which image is visible whether to switch the
 * light on or off. Switching on first checks the permission for the current mode: the camera for
 * flash mode, or write settings for screen mode on API 23 and later. A failed check resets the on
 * flags and keeps the off image. Flash mode then lights steadily or schedules blinking, while
 * screen mode lights the background, hides the level picker and sets 90 percent brightness.
 * Switching off reverses this, and both directions end with a DisplayUtils refresh when one is
 * needed. The switch-on half repeats TorchClickListener.onClick step for step.
 */
package com.welrovan.sidebar.torch;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.welrovan.sidebar.R;

final class ModeClickListener implements View.OnClickListener {
    final TorchActivity activity;

    public ModeClickListener(TorchActivity torchActivity) {
        activity = torchActivity;
    }

    @Override
    public final void onClick(View view) {
        // A visible off image means the light is currently off.
        if (this.activity.offImage.getVisibility() == View.VISIBLE) {
            if (TorchActivity.enabled) {
                // A false result has already shown the permission dialog, so this path only resets
                // state.
                if (!this.activity.hasCameraPermission()) {
                    this.activity.offImage.setVisibility(View.VISIBLE);
                    this.activity.onImage.setVisibility(View.INVISIBLE);
                    TorchActivity.screenOn = false;
                    TorchActivity.screenMode = false;
                    TorchActivity.flashOn = false;
                    return;
                }
            } else if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this.activity)) {
                this.activity.showWriteSettingsDialog();
                this.activity.offImage.setVisibility(View.VISIBLE);
                this.activity.onImage.setVisibility(View.INVISIBLE);
                TorchActivity.screenOn = false;
                TorchActivity.enabled = false;
                TorchActivity.flashOn = false;
                return;
            }
            this.activity.offImage.setVisibility(View.INVISIBLE);
            this.activity.onImage.setVisibility(View.VISIBLE);
            if (TorchActivity.enabled) {
                this.activity.onImage.setImageResource(R.drawable.ac);
                TorchActivity.flashOn = true;
                if (TorchActivity.blinkFrequency == 0) {
                    TorchActivity.flashlight.turnOn();
                } else if (TorchActivity.blinkFrequency > 0) {
                    TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
                    TorchActivity.handler.postDelayed(TorchActivity.blinkTask, TorchActivity.onBlinkIntervals[TorchActivity.blinkFrequency]);
                }
            } else {
                TorchActivity.screenOn = true;
                TorchActivity.screenLit = true;
                TorchActivity.backgroundView.setBackgroundResource(R.drawable.y);
                this.activity.onImage.setImageResource(R.drawable.z);
                this.activity.scrollView.setVisibility(View.INVISIBLE);
                this.activity.frequencyText.setVisibility(View.INVISIBLE);
                this.activity.toggleView.setBackgroundResource(R.drawable.af);
                this.activity.modeImage.setImageResource(R.drawable.A);
                // 90 percent becomes 229 of 255, with automatic brightness turned off.
                this.activity.setBrightness(false, 90);
                // The first screen flip waits one interval and ends the lit phase. For example,
                // level 9 flips after 200 ms.
                if (TorchActivity.blinkFrequency > 0) {
                    TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
                    TorchActivity.handler.postDelayed(TorchActivity.blinkTask, TorchActivity.screenBlinkIntervals[TorchActivity.blinkFrequency]);
                }
            }
            if (com.welrovan.sidebar.utils.DisplayUtils.needsRefresh(this.activity)) {
                com.welrovan.sidebar.utils.DisplayUtils.refresh(this.activity);
            }
        } else if (this.activity.onImage.getVisibility() == View.VISIBLE) {
            this.activity.scrollView.setVisibility(View.VISIBLE);
            this.activity.frequencyText.setVisibility(View.VISIBLE);
            this.activity.toggleView.setBackgroundResource(R.drawable.ae);
            this.activity.offImage.setVisibility(View.VISIBLE);
            this.activity.onImage.setVisibility(View.INVISIBLE);
            // Cancelling first stops a pending run from flipping the light back after it is
            // switched off.
            TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
            if (TorchActivity.screenMode) {
                TorchActivity.screenOn = false;
                TorchActivity.screenLit = false;
                TorchActivity.backgroundView.setBackgroundResource(R.drawable.ab);
                this.activity.modeImage.setImageResource(R.drawable.x);
                // Puts back the values captured by readBrightnessSettings.
                this.activity.setBrightness(this.activity.autoBrightness, this.activity.brightnessLevel);
            } else {
                TorchActivity.flashOn = false;
                TorchActivity.flashlight.turnOff();
            }
            if (com.welrovan.sidebar.utils.DisplayUtils.needsRefresh(this.activity)) {
                com.welrovan.sidebar.utils.DisplayUtils.refresh(this.activity);
            }
        }
    }
}
