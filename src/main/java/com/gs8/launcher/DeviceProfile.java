package com.gs8.launcher;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.welrovan.s8.galaxys.launcher.R;

/** Sizes in pixels for the display in its current orientation. */
public class DeviceProfile {
    public final InvariantDeviceProfile inv;
    public final int widthPx;
    public final int heightPx;
    public final boolean isLandscape;
    public final int availableWidthPx;
    public final int availableHeightPx;
    public final int edgeMarginPx;
    public final int iconSizePx;
    public final int iconTextSizePx;
    public final int allAppsIconSizePx;
    public final int allAppsIconTextSizePx;
    public final int allAppsNumCols;

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        isLandscape = widthPx > heightPx;
        availableWidthPx = widthPx;
        availableHeightPx = heightPx - Utilities.getStatusBarHeight(context);
        edgeMarginPx = context.getResources().getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
        iconSizePx = Utilities.pxFromDp(inv.iconSize, dm);
        iconTextSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, inv.iconTextSize, dm));
        allAppsIconSizePx = iconSizePx;
        allAppsIconTextSizePx = iconTextSizePx;
        allAppsNumCols = inv.numColumns;
    }

    // The desktop's padding, left plus right and top plus bottom.
    public Point getTotalWorkspacePadding() {
        return new Point(2 * edgeMarginPx, 2 * edgeMarginPx);
    }

    public static int calculateCellWidth(int width, int countX) {
        return width / countX;
    }

    public static int calculateCellHeight(int height, int countY) {
        return height / countY;
    }
}
