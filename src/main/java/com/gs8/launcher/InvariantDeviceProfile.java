package com.gs8.launcher;

import android.content.Context;
import android.util.DisplayMetrics;

/** The desktop grid and icon sizes, the same in both orientations. */
public class InvariantDeviceProfile {
    public int numRows = 5;
    public int numColumns = 4;
    // The most items the dock holds, the all-apps button included.
    public int numHotseatIcons = 5;
    // In dp and sp.
    public float iconSize = 56;
    public float iconTextSize = 12;
    public int iconBitmapSize;

    InvariantDeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        iconBitmapSize = Utilities.pxFromDp(iconSize, dm);
    }

    public DeviceProfile getDeviceProfile(Context context) {
        return new DeviceProfile(context, this);
    }
}
