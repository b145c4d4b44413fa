package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap reverse-geocoding query (not served): a point and the radius (metres)
 * to look around it. The coordinate type is taken as given; the stand-in's places use one.
 */
public class RegeocodeQuery {

	private final LatLonPoint point;
	private final float radius;

	/**
	 * latLonType is ignored; AMap converts GPS points by it.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public float getRadius() {
		return radius;
	}
}
