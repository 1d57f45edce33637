/*
 * Converts dp to pixels and reads the screen size, all from the context's display metrics.
 */
package com.bridelia.bank.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 与像素之间的换算，以及屏幕尺寸
 */
public class PxiDpiUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
