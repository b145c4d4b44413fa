package com.amap.api.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The place data of the AMap stand-ins (location and reverse geocoding): named points with their
 * city. The device's location is one of them, chosen by the setting in LocationManagerProxy.
 */
public class Places {

	public static class Place {
		public final String name;
		public final String city;
		public final double latitude;
		public final double longitude;

		Place(String name, String city, double latitude, double longitude) {
			this.name = name;
			this.city = city;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	public static final List<Place> ALL = new ArrayList<Place>();

	static {
		add("宝安中心区", "深圳市", 22.555100, 113.883800);
		add("西乡地铁站", "深圳市", 22.577600, 113.861700);
		add("宝安国际机场", "深圳市", 22.639300, 113.810700);
		add("福永汽车站", "深圳市", 22.702072, 113.833629);
		add("南山科技园", "深圳市", 22.540500, 113.953300);
		add("福田中心区", "深圳市", 22.543100, 114.057900);
		add("深圳北站", "深圳市", 22.609400, 114.029200);
		add("罗湖口岸", "深圳市", 22.532500, 114.113400);
		add("广州塔", "广州市", 23.106600, 113.324500);
		add("广州南站", "广州市", 22.988800, 113.269400);
		add("天安门", "北京市", 39.908700, 116.397500);
		add("北京南站", "北京市", 39.865200, 116.378600);
	}

	private static void add(String name, String city, double latitude, double longitude) {
		ALL.add(new Place(name, city, latitude, longitude));
	}

	public static Place named(String name) {
		for (Place place : ALL) {
			if (place.name.equals(name)) {
				return place;
			}
		}
		return null;
	}

	/** Metres between two points on the earth (haversine). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The places within the radius (metres) of the point, nearest first. */
	public static List<Place> near(final double latitude, final double longitude, double radius) {
		List<Place> found = new ArrayList<Place>();
		for (Place place : ALL) {
			if (distance(latitude, longitude, place.latitude, place.longitude) <= radius) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(latitude, longitude, a.latitude, a.longitude),
						distance(latitude, longitude, b.latitude, b.longitude));
			}
		});
		return found;
	}

	/** The nearest place of all, whose city a point lies in. */
	public static Place nearest(double latitude, double longitude) {
		return near(latitude, longitude, Double.MAX_VALUE).get(0);
	}
}
