/*
 * Shows toasts with the application context from App.getApp(), so callers need no Context of their
 * own.
 */
package com.fenvatro.microcar.view;

import android.widget.Toast;

import com.fenvatro.microcar.application.App;

/**
 * 不需要 Context 的提示：用应用的 Context 弹出
 */
public class ToastUtil {

	public static void showToast(String msg, int duration) {
		Toast.makeText(App.getApp(), msg, duration).show();
	}

	public static void showToast(int res, int duration) {
		// Resolves the string resource, then uses the text overload.
		showToast(App.getApp().getString(res), duration);
	}
}
