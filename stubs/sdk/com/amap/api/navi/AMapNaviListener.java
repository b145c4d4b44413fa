package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation SDK's listener (not served): what the navigator tells the
 * screen, on the main thread.
 */
public interface AMapNaviListener {

	void onInitNaviSuccess();

	void onCalculateRouteSuccess();

	/** The code says why no route was found. */
	void onCalculateRouteFailure(int code);

	void onStartNavi(int mode);
}
