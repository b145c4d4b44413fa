/*
 * Opens the partner-places map for several map types and checks the count sentence and one
 * station's info window. map() passes maptype in the start intent. It then waits until the count
 * view shows the expected sentence, because places load asynchronously. Waiting on the exact text
 * proves both that loading finished and how many places were found.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Joined.app;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreMapTest extends StandInTestCase {

	static MoreMapActivity map(int maptype, final String says) {
		MoreMapActivity map = Robolectric.buildActivity(MoreMapActivity.class,
				new Intent(app(), MoreMapActivity.class).putExtra("maptype", maptype)).setup().get();
		final TextView found = (TextView) map.findViewById(R.id.more_carsize);
		waitFor(() -> says.equals(found.getText().toString()));
		return map;
	}

	@Test
	public void showsThePartnerPlacesOfTheMapTypeAroundMe() {
		map(6, "共找到3处符合你条件的地方"); // the three return places
		MoreMapActivity charging = map(2, "共找到1处符合你条件的地方");
		// The map is taken from the MapView so the camera can be moved and markers read from the
		// screen.
		AMap shown = ((MapView) charging.findViewById(R.id.more_map)).getMap();
		shown.moveCamera(CameraUpdateFactory.zoomTo(9)); // the station is across the city
		View window = charging.getInfoWindow(SpecialCarTest.marker(shown, "0")); // found by its title, its place in the list
		assertEquals("福田充电站", text(window, R.id.tv_title));
		assertEquals("广东省深圳市", text(window, R.id.tv_descripter));
		// Type 5 finds no places, so the view shows the nothing-found sentence instead of a count.
		map(5, "暂时没有找到符合你条件的地方");
	}
}
