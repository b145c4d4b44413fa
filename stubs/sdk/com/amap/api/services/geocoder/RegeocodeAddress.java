package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Stand-in for the AMap address of a point (not served): the places near it, nearest first.
 */
public class RegeocodeAddress {

	/**
	 * Holds no formatted address, unlike AMap's.
	 */
	private final List<PoiItem> pois;

	RegeocodeAddress(List<PoiItem> pois) {
		this.pois = pois;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
