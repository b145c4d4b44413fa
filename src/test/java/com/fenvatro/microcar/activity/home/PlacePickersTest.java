/*
 * Tests SelectAdressActivity, which searches places in the city of the stored location and returns
 * the chosen place as its result. Each test sets App.getApp().aLocation first, because the search
 * is limited to that city. The boolean flag extra sets the title to a start or an end point and is
 * returned unchanged in the result. Typing triggers a search whose rows reach the list only after
 * the main looper is idled.
 */
package com.fenvatro.microcar.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlacePickersTest extends StandInTestCase {

	/**
	 * Builds a fresh row from the adapter to read a place name without waiting for the list to lay
	 * out.
	 */
	static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView))
				.getText().toString();
	}

	@Test
	public void picksAStartPointBySearchingPlacesInMyCity() {
		// The location's city limits the search, so only that city's airport should match below.
		App.getApp().aLocation = new AMapLocation(22.543099, 114.057868, "深圳市");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAdressActivity.class)
				.putExtra("flag", true);
		SelectAdressActivity activity = Robolectric.buildActivity(SelectAdressActivity.class, intent).setup().get();
		assertEquals("选择出发点", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		EditText search = (EditText) activity.findViewById(R.id.select_city_name);
		ListView list = (ListView) activity.findViewById(R.id.listView1);

		// the airports of the city where I am, not those of other cities
		search.setText("机场");
		ShadowLooper.idleMainLooper();
		// Exactly one row shows that airports in other cities were left out.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("深圳宝安国际机场", title(list, 0));
		// an empty search and one that finds nothing leave the last places on the list
		search.setText("");
		ShadowLooper.idleMainLooper();
		search.setText("火星");
		ShadowLooper.idleMainLooper();
		// Still one row: neither the empty text nor the text with no matches replaced the previous
		// results.
		assertEquals(1, list.getAdapter().getCount());

		// Choosing a row finishes the picker with result code 1 and an intent carrying the name,
		// the flag and the point.
		shadowOf(list).performItemClick(0);
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("深圳宝安国际机场", result.getStringExtra("name"));
		assertTrue(result.getBooleanExtra("flag", false));
		LatLonPoint point = result.getParcelableExtra("point");
		// The 1e-6 tolerance absorbs float rounding in the returned coordinates.
		assertEquals(22.639258, point.getLatitude(), 1e-6);
		assertEquals(113.810664, point.getLongitude(), 1e-6);
	}

	@Test
	public void withoutTheFlagItPicksTheEndPoint() {
		App.getApp().aLocation = new AMapLocation(39.904989, 116.405285, "北京市");
		// setupActivity starts with no flag extra, so the picker treats it as false and shows the
		// end-point title.
		SelectAdressActivity activity = Robolectric.setupActivity(SelectAdressActivity.class);
		assertEquals("选择终点", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		((EditText) activity.findViewById(R.id.select_city_name)).setText("北京南站");
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		shadowOf(list).performItemClick(0);
		// The default of true makes this assertion fail if the flag extra were missing, so it
		// proves false was actually written.
		assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("flag", true));
		assertEquals("北京南站", shadowOf(activity).getResultIntent().getStringExtra("name"));
	}
}
