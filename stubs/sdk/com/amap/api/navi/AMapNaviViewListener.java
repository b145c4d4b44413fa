package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation view's listener (not served): the driver left navigation with
 * the view's exit button.
 */
public interface AMapNaviViewListener {

	void onNaviCancel();
}
