package cn.bidaround.ytcore;

import cn.bidaround.ytcore.data.YtPlatform;

/**
 * Stand-in for the YouTui share SDK (not served): how a share reports back.
 */
public interface YtShareListener {

	void onPreShare(YtPlatform platform);

	void onSuccess(YtPlatform platform, String result);

	void onError(YtPlatform platform, String error);

	void onCancel(YtPlatform platform);
}
