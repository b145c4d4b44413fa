/*
 * Writes info-level logs only in debug builds; release builds drop every message.
 */
package com.fenvatro.microcar.utils;

import android.util.Log;

import com.fenvatro.microcar.BuildConfig;

public class LogUtil {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
