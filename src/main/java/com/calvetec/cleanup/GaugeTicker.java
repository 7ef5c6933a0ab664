/*
 * Animates the fragment's clip drawable by reposting itself through batteryImage, reading and
 * writing the gauge fields on CoolerFragment.
 */
package com.calvetec.cleanup;

// Sweeps the battery level up and down until two full cycles are done.
final class GaugeTicker implements Runnable {
    final CoolerFragment fragment;

    GaugeTicker(CoolerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // From 0 the level climbs 100 per tick to 10000, counts a peak and falls back; the second
        // peak still steps to 9900 and reposts, and the next run stops.
        if (fragment.cycleCount == 2) {
            return;
        }
        if (fragment.gaugeLevel <= 0) {
            fragment.rising = true;
        }
        if (fragment.gaugeLevel >= 10000) {
            fragment.cycleCount++;
            fragment.rising = false;
        }
        if (fragment.rising) {
            fragment.gaugeLevel += 100;
        } else {
            fragment.gaugeLevel -= 100;
        }
        fragment.levelDrawable.setLevel(fragment.gaugeLevel);
        fragment.batteryImage.post(fragment.gaugeTicker);
    }
}
