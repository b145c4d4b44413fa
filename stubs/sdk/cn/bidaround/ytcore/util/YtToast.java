package cn.bidaround.ytcore.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the YouTui share SDK (not served): its short toast.
 */
public class YtToast {

	public static void showS(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
