/*
 * Tests GetCityListActivity, the city picker. Each test sets the app's location to a point in 深圳市,
 * opens the picker and waits for its list. Checks cover the hot-city grid, the other cities sorted
 * by pinyin under letter headers, the side-bar jump, and the result handed back on a pick,
 * including the point looked up for the chosen city. Cities added by a test are removed from Store
 * afterwards, so other tests see only the seeded list.
 */
package com.fenvatro.microcar.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.widget.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class CityListTest extends StandInTestCase {

	static GetCityListActivity open() {
		// Set before the activity is built, so the picker sees this location from its start.
		App.getApp().aLocation = new AMapLocation(22.543099, 114.057868, "深圳市");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCityListActivity.class)
				.putExtra("city", "深圳市");
		final GetCityListActivity activity = Robolectric.buildActivity(GetCityListActivity.class, intent).setup().get();
		// The list gets its adapter once the cities arrive, so a non-null adapter marks the load
		// as done.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sorted(activity) != null;
			}
		});
		return activity;
	}

	/** The cities under their letters, below the hot cities. */
	static ListAdapter sorted(GetCityListActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.country_lvcountry)).getAdapter();
		// The list is header-wrapped; the wrapped adapter's positions start at the first sorted
		// city.
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	static TextView cell(ListAdapter adapter, int position, int id) {
		// Each call inflates a new cell with no parent, only to read it.
		return (TextView) adapter.getView(position, null, null).findViewById(id);
	}

	@Test
	public void picksAHotCityAndGetsItsPoint() {
		GetCityListActivity activity = open();
		assertEquals("深圳市", ((TextView) activity.findViewById(R.id.zuijin_city)).getText().toString());
		ListAdapter hot = ((GridView) activity.findViewById(R.id.gridView)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < hot.getCount(); i++) {
			names.add(cell(hot, i, R.id.tv_value).getText().toString());
		}
		assertEquals("[北京市, 广州市, 深圳市, 上海市, 杭州市]", names.toString());
		// my city in red
		assertEquals(Color.RED, cell(hot, 2, R.id.tv_value).getCurrentTextColor());

		hot.getView(2, null, null).performClick();
		// The result is set after the place lookup answers, so the looper is idled before the
		// checks.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("深圳市", result.getStringExtra("city_name"));
		assertEquals("深圳市", result.getStringExtra("name"));
		// Shenzhen's point is the service area's, not the city centre's
		LatLonPoint point = result.getParcelableExtra("point");
		assertEquals(22.702072, point.getLatitude(), 1e-6);
		assertEquals(113.833629, point.getLongitude(), 1e-6);
	}

	@Test
	public void theOtherCitiesAreSortedByPinyinUnderTheirLetters() {
		List<JSONObject> added = new ArrayList<JSONObject>();
		// Four open, non-hot cities whose first characters have more than one reading: 长沙 must
		// sort as chang, ahead of 重庆 as chong, and 厦门 must go under X rather than under S with 三沙.
		for (String name : new String[] { "重庆市", "厦门市", "长沙市", "三沙市" }) {
			added.add(Store.insert("cities", JSON.parseObject("{\"ProvinceID\":1,\"CityName\":\"" + name
					+ "\",\"IsHot\":false,\"IsOpen\":true}")));
		}
		try {
			GetCityListActivity activity = open();
			ListAdapter cities = sorted(activity);
			// Six rows: the four added cities and two non-hot seeded ones; hot cities are not
			// repeated here.
			String[] names = { "长沙市", "重庆市", "宁波市", "三沙市", "厦门市", "珠海市" };
			// An empty entry means the header is hidden, as for 重庆, which follows 长沙 under the
			// same C.
			String[] letters = { "C", "", "N", "S", "X", "Z" };
			assertEquals(names.length, cities.getCount());
			for (int i = 0; i < names.length; i++) {
				assertEquals(names[i], cell(cities, i, R.id.title).getText().toString());
				TextView letter = cell(cities, i, R.id.catalog);
				assertEquals(letters[i], letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "");
			}

			// X on the side bar brings Xiamen to the top of the list
			SideBar bar = (SideBar) activity.findViewById(R.id.sidrbar);
			long now = SystemClock.uptimeMillis();
			// Band 23 of 27, counting A as 0, is X; the touch lands in its middle, as in
			// CarModelPickersTest.touch.
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, (23 + 0.5f) * bar.getHeight() / 27, 0));
			ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
			assertEquals("厦门市", ((com.fenvatro.microcar.request.bean.SortModel) list.getItemAtPosition(list.getSelectedItemPosition())).getName());

			// a city the place search does not know: the screen stays
			cities.getView(3, null, null).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(activity.isFinishing());
			// Position 2 is 宁波市, which is found and finishes the screen with its point.
			cities.getView(2, null, null).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(activity.isFinishing());
			assertEquals("宁波市", shadowOf(activity).getResultIntent().getStringExtra("city_name"));
			LatLonPoint point = shadowOf(activity).getResultIntent().getParcelableExtra("point");
			assertEquals(29.868388, point.getLatitude(), 1e-6);
		} finally {
			// Removes the added rows even when an assertion fails, so later tests in the same JVM
			// see only the seeded cities.
			Store.table("cities").removeAll(added);
		}
	}
}
