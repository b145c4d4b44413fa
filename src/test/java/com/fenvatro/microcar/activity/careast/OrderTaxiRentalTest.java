/*
 * Tests the driver's ride list of OrderTaxiRentalActivity, whose pager holds one fragment per
 * state: in progress, completed and cancelled at tabs 0, 1 and 2. Rides are inserted through Rides
 * with various statuses and car uses, and each tab is read through its fragment's pull-to-refresh
 * list. A waiting ride is followed into DriverTaxiOrderDetailActivity and then into
 * GPSNaviActivity. A second test checks the empty in-progress tab's message.
 */
package com.fenvatro.microcar.activity.careast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.Rides;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.home.GPSNaviActivity;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OrderTaxiRentalTest extends StandInTestCase {

	/** The rows of one tab's list, once its fragment has shown them. */
	static ListAdapter rows(OrderTaxiRentalActivity activity, int tab) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.order_mall_pager);
		// Asks the pager's FragmentStatePagerAdapter for the tab's fragment; until that fragment
		// has a view, this returns null and callers treat that as not ready.
		View page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
		if (page == null) {
			return null;
		}
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// Strips the pull-to-refresh list's header wrapper so that position 0 is the first ride.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static void waitForRows(final OrderTaxiRentalActivity activity, final int tab, final int count) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter rows = rows(activity, tab);
				return rows != null && rows.getCount() == count;
			}
		});
	}

	@Test
	public void listsTheRidesIServeByStateAndOpensOne() {
		BeanLoginRespon driver = Members.signInNewByApi("赵师傅");
		// Seven rides, of which the test expects three in progress, one completed and one
		// cancelled, so two appear on no tab; the last one has this member as customer rather than
		// driver.
		JSONObject waiting = Rides.ride(driver.ID, 1, 0, 3, "2016-05-10 08:00");
		JSONObject running = Rides.ride(driver.ID, 1, 5, 3, "2016-05-11 09:00");
		Rides.ride(driver.ID, 1, 20, 3, "2016-05-09 10:00");
		JSONObject done = Rides.ride(driver.ID, 1, 25, 3, "2016-05-08 10:00");
		Rides.ride(driver.ID, 1, 15, 3, "2016-05-07 10:00");
		Rides.ride(driver.ID, 1, 5, 1, "2016-05-11 10:00");
		Rides.ride(1, driver.ID, 5, 3, "2016-05-11 11:00");

		OrderTaxiRentalActivity activity = Robolectric.setupActivity(OrderTaxiRentalActivity.class);
		waitForRows(activity, 0, 3);
		ListAdapter inProgress = rows(activity, 0);
		// Row 0 is expected to be the running ride and row 1 the waiting one.
		View first = inProgress.getView(0, null, null);
		assertEquals("订单号： " + running.getString("OrderNo"), text(first, R.id.tv_title));
		assertEquals("深圳北站 至 深圳宝安国际机场", text(first, R.id.tv_adress));
		assertEquals("行程开始", text(first, R.id.tv_value));
		// This row view was never added to the list, so the click is handled by the row itself; it
		// starts the detail screen with the waiting ride's order number.
		inProgress.getView(1, null, null).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DriverTaxiOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(waiting.getString("OrderNo"), detail.getStringExtra("OrderNo"));
		// The detail screen is built from the intent the list produced, so it reads exactly the
		// extras the list put.
		opensTheRideAndNavigatesIt(detail, waiting);

		activity.findViewById(R.id.tv_completed).performClick();
		// The tab click moves the pager; rows(activity, 1) stays null until that fragment has a
		// view, and waitForRows polls until it is also filled.
		waitForRows(activity, 1, 1);
		View completed = rows(activity, 1).getView(0, null, null);
		assertEquals("订单号： " + done.getString("OrderNo"), text(completed, R.id.tv_title));
		assertEquals("已完成", text(completed, R.id.tv_value));
		completed.performClick();
		// A completed ride's row starts nothing, unlike one in progress.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// ViewPager by default keeps one page on each side of the current one, so with tab 1
		// showing, tab 2's fragment exists without a click.
		waitForRows(activity, 2, 1);
		assertEquals("已取消", text(rows(activity, 2).getView(0, null, null), R.id.tv_value));
	}

	/**
	 * Searches the tree depth-first for a TextView with exactly that text. A match counts only
	 * when shown; a hidden match returns false there, and the search goes on among its siblings.
	 */
	static boolean holds(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holds(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void withNoRidesTheTabSaysSo() {
		Members.signInNewByApi("钱师傅");
		final OrderTaxiRentalActivity activity = Robolectric.setupActivity(OrderTaxiRentalActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Searches the whole pager, since the message sits inside a fragment's view rather
				// than in the activity's own layout.
				return holds(activity.findViewById(R.id.order_mall_pager), "您还没有进行中的订单");
			}
		});
	}

	/** The ride's detail, then navigation from its start to its end, billed on its order. */
	static void opensTheRideAndNavigatesIt(Intent detail, JSONObject ride) {
		// The detail screen loads its order over the network, so a non-empty order number field
		// marks its arrival.
		final DriverTaxiOrderDetailActivity activity = Robolectric.buildActivity(DriverTaxiOrderDetailActivity.class, detail).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) activity.findViewById(R.id.order_number)).getText().length() > 0;
			}
		});
		assertEquals(ride.getString("OrderNo"), ((TextView) activity.findViewById(R.id.order_number)).getText().toString());
		assertEquals("刘经理", ((TextView) activity.findViewById(R.id.driver_name)).getText().toString());
		assertEquals("深圳北站", ((TextView) activity.findViewById(R.id.travel_start)).getText().toString());
		// The start button hands the order number on under the key orderNo, while the list used
		// OrderNo.
		activity.findViewById(R.id.start_order).performClick();
		Intent navi = shadowOf(activity).getNextStartedActivity();
		assertEquals(GPSNaviActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals(ride.getString("OrderNo"), navi.getStringExtra("orderNo"));
		LatLonPoint start = navi.getParcelableExtra("startPoint");
		LatLonPoint end = navi.getParcelableExtra("endPoint");
		// These are the coordinates Rides writes into every order, so both points come straight
		// from the stored order.
		assertEquals(22.609725, start.getLatitude(), 1e-6);
		assertEquals(114.029113, start.getLongitude(), 1e-6);
		assertEquals(22.639258, end.getLatitude(), 1e-6);
		assertEquals(113.810664, end.getLongitude(), 1e-6);
	}
}
