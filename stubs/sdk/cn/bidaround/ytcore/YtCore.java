package cn.bidaround.ytcore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bidaround.ytcore.data.ShareData;
import cn.bidaround.ytcore.data.YtPlatform;

/**
 * Stand-in for the YouTui share SDK (not served): a plain replacement that takes a share for a
 * platform and reports it back to the listener on the main thread, as the SDK does once the
 * platform has answered. It opens no platform app and calls none of the addresses in ShareData.
 * A share before init, or with neither text nor a target address, is reported as an error.
 */
public class YtCore {

	private static YtCore instance;
	private static Context appContext;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private YtCore() {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static YtCore getInstance() {
		if (instance == null) {
			instance = new YtCore();
		}
		return instance;
	}

	public void share(Activity activity, final YtPlatform platform,
			final YtShareListener listener, final ShareData shareData) {
		if (listener == null) {
			return;
		}
		listener.onPreShare(platform);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (appContext == null) {
					listener.onError(platform, "YtCore not initialised");
				} else if (shareData == null || (empty(shareData.getText()) && empty(shareData.getTargetUrl()))) {
					listener.onError(platform, "nothing to share");
				} else {
					listener.onSuccess(platform, platform.getName() + ":" + shareData.getTargetUrl());
				}
			}
		});
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
