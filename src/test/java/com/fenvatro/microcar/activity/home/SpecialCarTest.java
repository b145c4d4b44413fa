/*
 * Drives the special-car flow against the rentals.Store tables. It covers finding cars on the map,
 * choosing start and end through the place picker's result, ordering from a marker's info window,
 * and cancelling. It also follows a ride in progress to its bill and rating, and checks that the
 * order form needs both places. The tests read and change Store only inside synchronized
 * (Store.class) blocks so they do not race the code serving the screens. All tests share these
 * tables, so an order left open could hold a car that another test expects to be free.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Joined.app;
import static com.fenvatro.microcar.Joined.next;
import static com.fenvatro.microcar.Joined.page;
import static com.fenvatro.microcar.Joined.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.Rides;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.careast.SubmitTaxiOrderActivity;
import com.fenvatro.microcar.activity.careast.TaxiOrderDetailActivity;
import com.fenvatro.microcar.activity.careast.TaxiOrderScoreActivity;
import com.fenvatro.microcar.activity.order.AllOrderPayChoose;
import com.fenvatro.microcar.activity.order.MySpecialOrderActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class SpecialCarTest extends StandInTestCase {

	/** The place picker's answer (SelectAdressActivity's result). */
	static void picked(Activity screen, int row, boolean start, String name, double lat, double lng) {
		// The row click starts the picker. next takes that intent and checks its class, and
		// receiveResult hands the screen the extras the picker would return: flag, name and point.
		screen.findViewById(row).performClick();
		shadowOf(screen).receiveResult(next(SelectAdressActivity.class), Activity.RESULT_OK, new Intent()
				.putExtra("flag", start).putExtra("name", name).putExtra("point", new LatLonPoint(lat, lng)));
	}

	/** Waits until a marker of the title is on the map's screen. */
	static Marker marker(AMap map, String title) {
		// A one-element array lets the lambda keep what it finds, since a captured local must be
		// effectively final.
		final Marker[] found = new Marker[1];
		waitFor(() -> {
			for (Marker marker : map.getMapScreenMarkers()) {
				// The last marker with a matching title wins; markers with other titles leave the
				// earlier find in place.
				found[0] = title.equals(marker.getTitle()) ? marker : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void confirm(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// The button's follow-up work is posted to the main looper, so idling lets it run before
		// the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ordersASpecialCarOnTheMapAndCancelsIt() {
		BeanLoginRespon user = Members.signInNewByApi("专车");
		final MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		// Waiting first for any car count makes sure the default list has loaded before switching
		// tabs; the special-car count then has to settle at two.
		waitFor(() -> text(map, R.id.carsize).startsWith("找到符合你条件的车辆一共有"));
		map.findViewById(R.id.text2).performClick(); // 专车
		waitFor(() -> text(map, R.id.carsize).equals("找到符合你条件的车辆一共有2辆"));
		picked(map, R.id.qidian, true, "世界之窗", 22.535413, 113.973129); // not the device's place
		picked(map, R.id.zhongdian, false, "深圳北站", 22.609725, 114.029113);

		final View window = map.getInfoWindow(marker(((MapView) map.findViewById(R.id.map)).getMap(), "0")); // the nearest
		// The info window's title stays empty until the car's details arrive.
		waitFor(() -> ((TextView) window.findViewById(R.id.tv_title)).length() > 0);
		assertEquals("奥迪 A6L 专车", ((TextView) window.findViewById(R.id.tv_title)).getText().toString());
		window.performClick();
		confirm(DialogInterface.BUTTON_NEGATIVE); // 确定
		// The order is placed asynchronously; the next started activity appearing marks that it is
		// done.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		// The detail screen is built from the exact intent the map started, so it reads the new
		// order's number from it.
		final TaxiOrderDetailActivity detail = Robolectric.buildActivity(TaxiOrderDetailActivity.class,
				next(TaxiOrderDetailActivity.class)).setup().get();
		String orderNo = detail.getIntent().getStringExtra("OrderNo");
		waitFor(() -> text(detail, R.id.order_number).equals(orderNo));
		assertEquals("世界之窗", text(detail, R.id.travel_start));
		assertEquals("深圳北站", text(detail, R.id.travel_end));
		synchronized (Store.class) {
			// The stored start latitude equals the picked place, which shows the picked point was
			// sent rather than the device's own location.
			assertEquals(22.535413, Store.where("specialOrders", "OrderNo", orderNo).get(0).getDoubleValue("StartLat"), 1e-6);
		}
		detail.findViewById(R.id.cancel_order).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		waitForToast("订单已取消");
		// After cancelling, the app goes back to the map with mapkey 0, and the stored order
		// carries status 15.
		assertEquals(0, next(MapActivity.class).getIntExtra("mapkey", -1));
		synchronized (Store.class) {
			assertEquals(15, Store.where("specialOrders", "OrderNo", orderNo).get(0).getIntValue("OrderStatus"));
		}

		MySpecialOrderActivity mine = Robolectric.buildActivity(MySpecialOrderActivity.class).setup().get();
		mine.findViewById(R.id.tv_Cancelled).performClick();
		// page returns the list on the pager's third page, the page the cancelled tab selects.
		final ListView cancelled = page((ViewPager) mine.findViewById(R.id.order_mall_pager), 2);
		waitFor(() -> rows(cancelled) > 0);
		assertEquals("订单号： " + orderNo, text(cancelled, 0, R.id.tv_title));
		cancelled.getAdapter().getView(1, null, cancelled).performClick();
		assertEquals(orderNo, next(TaxiOrderDetailActivity.class).getStringExtra("OrderNo"));
	}

	@Test
	public void followsTheRideOnTheMapToItsBillAndRating() {
		BeanLoginRespon user = Members.signInNewByApi("乘客");
		// mapkey 1 opens the map straight on the special-car tab without clicking it.
		Intent special = new Intent(app(), MapActivity.class).putExtra("mapkey", 1);
		final MapActivity map = Robolectric.buildActivity(MapActivity.class, special).setup().get();
		waitFor(() -> text(map, R.id.carsize).equals("找到符合你条件的车辆一共有2辆"));
		// Clearing the location and letting three real seconds pass leaves it null only if the map
		// asks for no further fix.
		App.getApp().aLocation = null;
		final long later = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > later);
		assertNull(App.getApp().aLocation); // located once: the state's answer asks for no new fix

		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		JSONObject ride;
		synchronized (Store.class) {
			// Rides.ride stores a ride for this member. Its StartDate is then moved fifteen
			// minutes back, which the tracking panel below must show as 15 minutes.
			ride = Rides.ride(2, user.ID, 5, 1, minutes.format(new Date()));
			ride.put("StartDate", minutes.format(new Date(System.currentTimeMillis() - 15 * 60000L)));
		}
		// A second map is built because the first one loaded before the ride existed; this one
		// finds the ride and shows the tracking panel.
		ActivityController<MapActivity> following = Robolectric.buildActivity(MapActivity.class, special).setup();
		waitFor(() -> text(following.get(), R.id.sp_time).equals("时间：   15 分钟"));
		assertEquals(View.VISIBLE, following.get().findViewById(R.id.sp_charging_ly).getVisibility());
		AMap trip = ((MapView) following.get().findViewById(R.id.map)).getMap();
		trip.moveCamera(CameraUpdateFactory.zoomTo(9)); // the ride's start is across the city
		View start = following.get().getInfoWindow(marker(trip, "0"));
		waitFor(() -> text(start, R.id.tv_title).equals("深圳北站"));
		// Pausing and destroying this map stops it before the detail screens are built.
		following.pause().destroy();

		synchronized (Store.class) {
			// Status 10 with a ClosingCost makes the detail button lead to payment. The payment
			// request carries the cost as the string "35.5" and order type 3.
			ride.put("OrderStatus", 10);
			ride.put("ClosingCost", 35.5);
		}
		Intent open = new Intent(app(), TaxiOrderDetailActivity.class).putExtra("OrderNo", ride.getString("OrderNo"));
		final TaxiOrderDetailActivity ended = Robolectric.buildActivity(TaxiOrderDetailActivity.class, open).setup().get();
		waitFor(() -> text(ended, R.id.cancel_map).equals("去支付"));
		ended.findViewById(R.id.cancel_map).performClick();
		BeanPayInfoRequest pay = (BeanPayInfoRequest) next(AllOrderPayChoose.class).getSerializableExtra("requestpayInfo");
		assertEquals("35.5", pay.OrderPrice);
		assertEquals(3, pay.OrderType);

		synchronized (Store.class) {
			// Status 25 switches the same button to rating, which starts TaxiOrderScoreActivity
			// with the order number.
			ride.put("OrderStatus", 25);
		}
		final TaxiOrderDetailActivity done = Robolectric.buildActivity(TaxiOrderDetailActivity.class, open).setup().get();
		waitFor(() -> text(done, R.id.cancel_map).equals("去评论"));
		done.findViewById(R.id.cancel_map).performClick();
		assertEquals(ride.getString("OrderNo"), next(TaxiOrderScoreActivity.class).getStringExtra("orderNo"));
	}

	@Test
	public void theOrderFormNeedsBothPlaces() {
		Members.signInNewByApi("下单");
		SubmitTaxiOrderActivity form = Robolectric.buildActivity(SubmitTaxiOrderActivity.class,
				new Intent(app(), SubmitTaxiOrderActivity.class).putExtra("taxi_brand", "别克")
						.putExtra("taxi_modle", "GL8").putExtra("CarID", "1002")).setup().get();
		// Only the start is chosen, so submitting shows the missing end-point toast and starts
		// nothing.
		picked(form, R.id.lin1, true, "宝安中心区", 22.5553, 113.8836);
		form.findViewById(R.id.submit_order).performClick();
		assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
		picked(form, R.id.lin2, false, "深圳北站", 22.609725, 114.029113);
		form.findViewById(R.id.submit_order).performClick();
		// As when ordering from the map, the order's creation shows up as the next started
		// activity.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		String orderNo = next(TaxiOrderDetailActivity.class).getStringExtra("OrderNo");
		synchronized (Store.class) {
			JSONObject order = Store.where("specialOrders", "OrderNo", orderNo).get(0);
			// The CarID passed as the string "1002" reads back from the stored order as the number
			// 1002.
			assertEquals(1002, order.getIntValue("CarID"));
			assertEquals("深圳北站", order.getString("EndPlace"));
			order.put("OrderStatus", 15); // the car free again for the other tests
		}
	}
}
