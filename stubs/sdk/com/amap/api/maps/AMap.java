package com.amap.api.maps;

/**
 * Stand-in for the map of the AMap navigation view (not served; the 2D map of
 * com.amap.api.maps2d is the real one): it keeps its settings and draws nothing.
 */
public class AMap {

	private final UiSettings uiSettings = new UiSettings();
	private boolean myLocationEnabled;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}
}
