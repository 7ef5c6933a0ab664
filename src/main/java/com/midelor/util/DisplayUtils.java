package com.midelor.util;

import android.util.DisplayMetrics;

public final class DisplayUtils {

	/** 卡片左右两边的边距与内边距之和（各 16dp + 12dp），单位像素 */
	public static int getHorizontalPadding(DisplayMetrics metrics) {
		return Math.round(2 * (16 + 12) * metrics.density);
	}
}
