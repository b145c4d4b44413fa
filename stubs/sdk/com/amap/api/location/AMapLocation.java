package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix (not served): a Location with the city it lies in.
 */
public class AMapLocation extends Location {

	private final String city;

	public AMapLocation(double latitude, double longitude, String city) {
		super("amap");
		setLatitude(latitude);
		setLongitude(longitude);
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
