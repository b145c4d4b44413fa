package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.Places;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap geocoding service (not served): the address of a point is the places of
 * the stand-ins' place data (com.amap.api.location.Places) within the query's radius, nearest
 * first. The answer comes on the main thread, with code 0.
 */
public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike AMap's GeocodeSearch, which asks the AMap web service, this looks only in the local
	 * Places list, so no network error can occur.
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final List<PoiItem> pois = new ArrayList<PoiItem>();
		LatLonPoint point = query.getPoint();
		for (Places.Place place : Places.near(point.getLatitude(), point.getLongitude(),
				query.getRadius())) {
			pois.add(new PoiItem(new LatLonPoint(place.latitude, place.longitude), place.name,
					place.city));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(pois)), 0);
				}
			}
		});
	}
}
