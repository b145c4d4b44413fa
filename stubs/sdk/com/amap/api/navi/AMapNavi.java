package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap navigator (not served): one for the app. It is ready as soon as a
 * listener joins, works out a driving route through the start, the stops and the end (the
 * straight lines between them), and guides along it: no voice, no drawing. Listeners hear back
 * on the main thread.
 */
public class AMapNavi {

	/** Guiding by the phone's own position. */
	public static final int GPSNaviMode = 1;
	/** The route strategy the app asks for. */
	public static final int DrivingDefault = 0;

	/** The failure code when a start or an end point is missing or not on the earth. */
	private static final int NO_POINTS = 1;

	private static AMapNavi instance;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private List<NaviLatLng> route;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void addAMapNaviListener(final AMapNaviListener listener) {
		listeners.add(listener);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onInitNaviSuccess();
				}
			}
		});
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	/** Works out the route and tells the listeners whether there is one. */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> stops, int strategy) {
		// strategy is ignored; AMap uses it to choose which route to plan, such as one avoiding
		// congestion.
		route = null;
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		if (from != null && from.size() > 0 && to != null && to.size() > 0) {
			points.add(from.get(0));
			if (stops != null) {
				points.addAll(stops);
			}
			points.add(to.get(0));
		}
		boolean found = points.size() >= 2;
		for (NaviLatLng point : points) {
			found &= onEarth(point);
		}
		if (found) {
			route = points;
		}
		final boolean success = found;
		for (final AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (success) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(NO_POINTS);
					}
				}
			});
		}
		return success;
	}

	/** The route's length in metres, the straight lines between its points; 0 without a route. */
	public int getRouteLength() {
		double metres = 0;
		for (int i = 1; route != null && i < route.size(); i++) {
			metres += metres(route.get(i - 1), route.get(i));
		}
		return (int) Math.round(metres);
	}

	/** Starts guiding along the route worked out last; false without one. */
	public boolean startNavi(final int naviMode) {
		if (route == null) {
			return false;
		}
		// Only onStartNavi is sent; AMap goes on to report position and guidance updates while
		// guiding.
		for (final AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onStartNavi(naviMode);
				}
			});
		}
		return true;
	}

	/** Stops guiding: the route worked out last is dropped. */
	public void stopNavi() {
		route = null;
	}

	private static boolean onEarth(NaviLatLng point) {
		return point != null && Math.abs(point.getLatitude()) <= 90
				&& Math.abs(point.getLongitude()) <= 180
				&& (point.getLatitude() != 0 || point.getLongitude() != 0);
	}

	private static double metres(NaviLatLng a, NaviLatLng b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}
}
