package com.calvetec.model;

import android.content.Context;

import com.calvetec.battery.R;

import java.io.Serializable;

// What a mode sets: screen brightness, screen timeout and five switches
// (Wi-Fi, Bluetooth, auto-sync, auto-rotate, touch vibration).
public final class ModeSettings implements Serializable {

    public enum BrightnessLevel {
        AUTO(-1), LEVEL_10(10), LEVEL_30(30), LEVEL_50(50), LEVEL_80(80), LEVEL_100(100);

        private final int percent;

        BrightnessLevel(int percent) {
            this.percent = percent;
        }

        public int getPercent() {
            return percent;
        }

        public String getLabel(Context context) {
            return this == AUTO ? context.getString(R.string.r) : percent + "%";
        }
    }

    // The screen timeout.
    public enum ModeCategory {
        SECONDS_15(15000, R.string.timeout_15s), SECONDS_30(30000, R.string.timeout_30s),
        MINUTE_1(60000, R.string.timeout_1m), MINUTES_2(120000, R.string.timeout_2m),
        MINUTES_5(300000, R.string.timeout_5m);

        private final int millis;
        private final int labelRes;

        ModeCategory(int millis, int labelRes) {
            this.millis = millis;
            this.labelRes = labelRes;
        }

        public int getMillis() {
            return millis;
        }

        public String getLabel(Context context) {
            return context.getString(labelRes);
        }
    }

    private BrightnessLevel brightness;
    private ModeCategory category;
    private boolean firstOption;
    private boolean secondOption;
    private boolean thirdOption;
    private boolean fourthOption;
    private boolean fifthOption;

    public ModeSettings(BrightnessLevel brightness, ModeCategory category, boolean wifi, boolean bluetooth,
                        boolean sync, boolean rotate, boolean haptic) {
        this.brightness = brightness;
        this.category = category;
        this.firstOption = wifi;
        this.secondOption = bluetooth;
        this.thirdOption = sync;
        this.fourthOption = rotate;
        this.fifthOption = haptic;
    }

    public BrightnessLevel getBrightness() {
        return brightness;
    }

    public void setBrightness(BrightnessLevel brightness) {
        this.brightness = brightness;
    }

    public ModeCategory getCategory() {
        return category;
    }

    public void setCategory(ModeCategory category) {
        this.category = category;
    }

    public boolean isFirstOptionEnabled() {
        return firstOption;
    }

    public void setFirstOptionEnabled(boolean enabled) {
        this.firstOption = enabled;
    }

    public boolean isSecondOptionEnabled() {
        return secondOption;
    }

    public void setSecondOptionEnabled(boolean enabled) {
        this.secondOption = enabled;
    }

    public boolean isThirdOptionEnabled() {
        return thirdOption;
    }

    public void setThirdOptionEnabled(boolean enabled) {
        this.thirdOption = enabled;
    }

    public boolean isFourthOptionEnabled() {
        return fourthOption;
    }

    public void setFourthOptionEnabled(boolean enabled) {
        this.fourthOption = enabled;
    }

    public boolean isFifthOptionEnabled() {
        return fifthOption;
    }

    public void setFifthOptionEnabled(boolean enabled) {
        this.fifthOption = enabled;
    }
}
