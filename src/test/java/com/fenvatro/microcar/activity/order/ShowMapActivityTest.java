/*
 * Opens the map screen with a CarID extra and checks that it places one marker at the car's
 * coordinates from Store, or shows a toast when the car is unknown.
 */
package com.fenvatro.microcar.activity.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import rentals.Store;

/** The order's car on the map where the server places it (CarApi.GetCarVehiclePosition). */
@RunWith(RobolectricTestRunner.class)
public class ShowMapActivityTest extends StandInTestCase {

	private static ShowMapActivity show(int carId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMapActivity.class)
				.putExtra("CarID", carId);
		return Robolectric.buildActivity(ShowMapActivity.class, intent).setup().get();
	}

	@Test
	public void marksTheCarWhereItIs() {
		final MapView map = (MapView) show(3).findViewById(R.id.map);
		// The marker appears only after the position request returns, so the map is polled until
		// exactly one is on it.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getMap().getMapScreenMarkers().size() == 1;
			}
		});
		List<Marker> markers = map.getMap().getMapScreenMarkers();
		LatLng at = markers.get(0).getPosition();
		// Coordinates must match the car's stored values to within 1e-6 degrees.
		assertEquals(Store.byId("cars", 3).getDoubleValue("Latitude"), at.latitude, 1e-6);
		assertEquals(Store.byId("cars", 3).getDoubleValue("Longitude"), at.longitude, 1e-6);
	}

	@Test
	public void anUnknownCarIsRefused() {
		// Car 999 is expected to be absent from the cars table.
		show(999);
		waitForToast("车辆不存在");
	}
}
