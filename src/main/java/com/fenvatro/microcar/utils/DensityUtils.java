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

	/** dp 换成像素，四舍五入 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
