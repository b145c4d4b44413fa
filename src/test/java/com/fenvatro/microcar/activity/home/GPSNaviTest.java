/*
 * Runs the navigation screen for ride orders made through Rides, with a driver signed in by API,
 * and checks both the billing panel and what the server does to the order. navigate opens the
 * screen with start and end points taken from the order's coordinates, plus an optional order
 * number. With no number, the billing panel lin is hidden and the screen only navigates. The waits
 * read the order object's own fields, so the JSONObject that Rides.ride returns is the one the
 * server changes as begin and stop are pressed.
 */
package com.fenvatro.microcar.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.Rides;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GPSNaviTest extends StandInTestCase {

	static GPSNaviActivity navigate(JSONObject order, String orderNo) {
		// A null orderNo is passed through as it is, which is how withoutAnOrderItOnlyNavigates
		// gets a screen without billing.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPSNaviActivity.class)
				.putExtra("startPoint", new LatLonPoint(order.getDoubleValue("StartLat"), order.getDoubleValue("StartLng")))
				.putExtra("endPoint", new LatLonPoint(order.getDoubleValue("EndLat"), order.getDoubleValue("EndLng")))
				.putExtra("orderNo", orderNo);
		return Robolectric.buildActivity(GPSNaviActivity.class, intent).setup().get();
	}

	/**
	 * Returns a condition for waitFor that holds once the TextView's whole text, spacing included,
	 * equals text.
	 */
	static Callable<Boolean> shows(final GPSNaviActivity activity, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(((TextView) activity.findViewById(id)).getText().toString());
			}
		};
	}

	/**
	 * Reads the text of the navigation view's first child; the tests wait until it starts with the
	 * navigating label.
	 */
	static String naviState(GPSNaviActivity activity) {
		ViewGroup navi = (ViewGroup) activity.findViewById(R.id.navi_view);
		return ((TextView) navi.getChildAt(0)).getText().toString();
	}

	@Test
	public void drivesARideWithBillingAndTheServerSettlesTheFare() {
		BeanLoginRespon driver = Members.signInNewByApi("王师傅");
		final JSONObject order = Rides.ride(driver.ID, 1, 0, 1, "2016-05-11 19:01");
		final GPSNaviActivity activity = navigate(order, order.getString("OrderNo"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lin).getVisibility());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return naviState(activity).startsWith("导航中");
			}
		});

		// Starting billing shows a zero fare and moves the order to status 5.
		activity.findViewById(R.id.begin).performClick();
		waitFor(shows(activity, R.id.text3, "计费：   0 元"));
		assertEquals(5, order.getIntValue("OrderStatus"));

		// thirty minutes later, at the end point
		order.put("StartDate", LocalDateTime.now().minusMinutes(30)
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		// Backdating StartDate by 30 minutes and moving the order's position to the end point lets
		// stop settle a 30-minute trip over the route, without real time passing.
		order.put("Latitude", order.get("EndLat"));
		order.put("Longitude", order.get("EndLng"));
		activity.findViewById(R.id.stop).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return order.getIntValue("OrderStatus") == 20;
			}
		});
		// The distance is taken from the settled order. The screen must show that same value, and
		// it must lie between 22 and 23 km.
		double km = order.getDoubleValue("Kilometers");
		waitFor(shows(activity, R.id.text2, "里程：   " + km + " 公里"));
		assertEquals("时间：   30 分钟", ((TextView) activity.findViewById(R.id.text1)).getText().toString());
		assertTrue(km > 22 && km < 23);
		assertEquals("计费：   " + 2.9 * km + " 元", ((TextView) activity.findViewById(R.id.text3)).getText().toString());
		// The fare on screen is 2.9 per km alone, while ClosingCost adds 0.5 per minute and is
		// rounded to cents. For 22.5 km that gives 65.25 + 15 = 80.25.
		assertEquals(Math.round((2.9 * km + 0.5 * 30) * 100) / 100.0, order.getDoubleValue("ClosingCost"), 0.001);
	}

	@Test
	public void withoutAnOrderItOnlyNavigates() {
		JSONObject points = JSON.parseObject("{StartLat:22.609725,StartLng:114.029113,EndLat:22.639258,EndLng:113.810664}");
		final GPSNaviActivity activity = navigate(points, null);
		assertEquals(View.GONE, activity.findViewById(R.id.lin).getVisibility());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return naviState(activity).startsWith("导航中");
			}
		});
	}

	@Test
	public void settlingBeforeBillingShowsTheServersRefusal() {
		BeanLoginRespon driver = Members.signInNewByApi("李师傅");
		JSONObject order = Rides.ride(driver.ID, 1, 0, 3, "2016-05-11 19:01");
		GPSNaviActivity activity = navigate(order, order.getString("OrderNo"));
		// Stop pressed before begin is refused by the server, and the order's status stays 0.
		activity.findViewById(R.id.stop).performClick();
		waitForToast("订单尚未开始计费");
		assertEquals(0, order.getIntValue("OrderStatus"));
	}

	@Test
	public void billingStartsOnlyOnce() {
		BeanLoginRespon driver = Members.signInNewByApi("周师傅");
		final JSONObject order = Rides.ride(driver.ID, 1, 0, 3, "2016-05-11 19:01");
		GPSNaviActivity activity = navigate(order, order.getString("OrderNo"));
		activity.findViewById(R.id.begin).performClick();
		waitFor(shows(activity, R.id.text3, "计费：   0 元"));
		// A second begin is refused with a toast, and the stop after it still settles the order to
		// status 20, so the first billing was kept.
		activity.findViewById(R.id.begin).performClick();
		waitForToast("已经在计费了");
		activity.findViewById(R.id.stop).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return order.getIntValue("OrderStatus") == 20;
			}
		});
	}
}
