/*
 * Drives blinking from the shared static handler. Each run flips either the camera flash or the
 * screen background, then reposts itself with the delay for the current level, so one run is one
 * on or off phase. The flash branch applies while flash mode is on; otherwise the screen branch
 * applies while screen light is active. Level 0 ends the cycle and leaves the light on.
 */
package com.welrovan.sidebar.torch;

import com.welrovan.sidebar.R;

// Toggles the flashlight or the screen light and reschedules itself while blinking
final class BlinkTask implements Runnable {
    @Override
    public final void run() {
        if (TorchActivity.enabled && TorchActivity.flashOn) {
            if (TorchActivity.flashlight.isOn()) {
                TorchActivity.flashlight.turnOff();
            } else {
                TorchActivity.flashlight.turnOn();
            }
            if (TorchActivity.blinkFrequency > 0) {
                // Removing first keeps at most one pending run. For example, level 3 waits 800 ms
                // per phase.
                TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
                TorchActivity.handler.postDelayed(TorchActivity.blinkTask, TorchActivity.onBlinkIntervals[TorchActivity.blinkFrequency]);
            } else {
                // Selecting level 0 posts one run. After the flip above, this cancels further runs
                // and turns the flash back on if that flip had turned it off, leaving a steady
                // light.
                if (TorchActivity.blinkFrequency == 0) {
                    TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
                    if (TorchActivity.flashlight.isOn()) {
                        return;
                    }
                    TorchActivity.flashlight.turnOn();
                }
            }
        } else if (TorchActivity.screenMode & TorchActivity.screenOn) {
            if (TorchActivity.screenLit) {
                TorchActivity.screenLit = false;
                TorchActivity.backgroundView.setBackgroundResource(R.drawable.w);
            } else {
                TorchActivity.screenLit = true;
                TorchActivity.backgroundView.setBackgroundResource(R.drawable.y);
            }
            if (TorchActivity.blinkFrequency > 0) {
                // For example, level 3 waits 1100 ms per phase here.
                TorchActivity.handler.postDelayed(TorchActivity.blinkTask, TorchActivity.screenBlinkIntervals[TorchActivity.blinkFrequency]);
            } else {
                if (TorchActivity.blinkFrequency == 0) {
                    TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
                    // If the flip above ended the lit phase, the background used for the lit phase
                    // is set again before stopping.
                    if (TorchActivity.screenLit) {
                        return;
                    }
                    TorchActivity.backgroundView.setBackgroundResource(R.drawable.y);
                }
            }
        }
    }
}
