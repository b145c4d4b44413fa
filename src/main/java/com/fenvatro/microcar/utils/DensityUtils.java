/*
 * Screen size in pixels and dp conversion, both read from the resources' display metrics.
 */
package com.fenvatro.microcar.utils;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class DensityUtils {

	public static int getWindowsWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp 转像素 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 7 dp at density 1.5 is 10.5, which gives 11.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
