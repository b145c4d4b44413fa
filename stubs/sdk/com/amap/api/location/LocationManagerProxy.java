package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's manager (not served). The device's place is given by the
 * system property "amap.location": the name of a place in Places, or "latitude,longitude" (its
 * city is the nearest place's); by default 宝安中心区, 深圳市. A request reports that fix on the main
 * thread at once, then again every minTime ms until its listener is removed.
 */
public class LocationManagerProxy {

	public static final String SETTING = "amap.location";
	public static final String DEFAULT_PLACE = "宝安中心区";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** The fix for the place the setting names. */
	public static AMapLocation currentLocation() {
		String setting = System.getProperty(SETTING, DEFAULT_PLACE).trim();
		Places.Place place = Places.named(setting);
		if (place != null) {
			return new AMapLocation(place.latitude, place.longitude, place.city);
		}
		String[] parts = setting.split(",");
		if (parts.length == 2) {
			double latitude = Double.parseDouble(parts[0].trim());
			double longitude = Double.parseDouble(parts[1].trim());
			return new AMapLocation(latitude, longitude, Places.nearest(latitude, longitude).city);
		}
		throw new IllegalArgumentException(SETTING + ": no such place: " + setting);
	}

	/**
	 * provider and minDistance are ignored; AMap uses the named provider and also spaces updates
	 * by the distance moved.
	 */
	public void requestLocationData(String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(currentLocation());
					handler.postDelayed(this, Math.max(minTime, 1000));
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
	}
}
