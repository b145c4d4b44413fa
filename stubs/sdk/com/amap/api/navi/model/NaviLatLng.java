package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's point (not served): a latitude and a longitude.
 */
public class NaviLatLng {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
