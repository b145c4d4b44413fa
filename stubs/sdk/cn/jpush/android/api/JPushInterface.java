package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the JPush client SDK (not served): a plain replacement that gives this install a
 * registration id. It sends and receives no pushes itself.
 */
public class JPushInterface {

	public static String getRegistrationID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return "jpush-" + (id == null ? "0" : id);
	}
}
