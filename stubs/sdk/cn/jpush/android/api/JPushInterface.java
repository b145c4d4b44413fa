package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the JPush client SDK (not served): a plain replacement that gives this install a
 * registration id, and names the broadcast a custom message arrives in (ACTION_MESSAGE_RECEIVED,
 * the message's type in EXTRA_CONTENT_TYPE). It sends and receives no pushes itself: a push is
 * that broadcast, sent by whoever plays the push service (a test).
 */
public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

	/**
	 * JPush gives an empty string until registered; this answers at once from ANDROID_ID.
	 */
	public static String getRegistrationID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return "jpush-" + (id == null ? "0" : id);
	}
}
