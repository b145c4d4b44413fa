package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap geocoding result (not served). The app asks for no geocoding (address to
 * point), so no result is ever made; the type is only the listener's parameter.
 */
public class GeocodeResult {

	private GeocodeResult() {
	}
}
