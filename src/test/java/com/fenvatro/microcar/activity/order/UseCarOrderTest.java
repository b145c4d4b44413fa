/*
 * Drives the car-order screens end to end against the Store: orders are written into it under its
 * class lock, with times relative to now, and then MainActivity's order pager and
 * CarOrderDetailActivity are built with Robolectric and checked through their labels, started
 * intents and toasts. The second test also changes the stored order partway through and sends a
 * push broadcast, which the open detail screen is expected to follow. It then walks the return
 * through the way and place pickers, handing each activity's result back to its caller by hand. A
 * SocketService is bound before each test, and after the test it is destroyed and the orders are
 * dropped.
 */
package com.fenvatro.microcar.activity.order;

import static com.fenvatro.microcar.Joined.app;
import static com.fenvatro.microcar.Joined.next;
import static com.fenvatro.microcar.Joined.open;
import static com.fenvatro.microcar.Joined.page;
import static com.fenvatro.microcar.Joined.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.RentalFixtures;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.home.MainActivity;
import com.fenvatro.microcar.activity.home.UploadCarPicturesActivity;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.service.SocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;
import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class UseCarOrderTest extends StandInTestCase {

	/**
	 * Bound afresh for each test; the second test checks its socket field before it tries to find
	 * the car.
	 */
	private ServiceController<SocketService> service;

	@Before
	public void bindTheSocketService() {
		service = RentalFixtures.bindSocketService();
	}

	/**
	 * JUnit runs this after every test, whether it passes or fails, so no service or stored order
	 * is carried into the next test.
	 */
	@After
	public void dropOrders() {
		service.destroy();
		RentalFixtures.dropOrders();
	}

	/**
	 * An order of the member for car 1, starting so many minutes from now, for four hours, with
	 * so many pictures taken before the car is.
	 */
	static String order(BeanLoginRespon user, int status, int startsIn, int pictures) {
		// Starts from the fixture order for the given status, then overwrites its member, price
		// and times below.
		JSONObject order = RentalFixtures.order(status);
		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// startsIn may be negative for an order that has already begun; the 60000L keeps the
		// product in long, so -26*60 minutes is -93,600,000 ms.
		long start = System.currentTimeMillis() + startsIn * 60000L;
		// The order is edited and its pictures are inserted under the Store class lock, the same
		// lock the tests take whenever they read or change stored rows.
		synchronized (Store.class) {
			order.put("MemberID", user.ID);
			order.put("TotalPayable", "200.00");
			// All three times are formatted to the minute in the default time zone; with startsIn
			// 5 the end falls four hours and five minutes from now.
			order.put("StarTime", minutes.format(new Date(start)));
			order.put("EndTime", minutes.format(new Date(start + 4 * 3600000L)));
			order.put("CreateTime", minutes.format(new Date(start - 86400000L))); // a day before the start
			for (int i = 0; i < pictures; i++) {
				JSONObject picture = new JSONObject();
				picture.put("CarOrderNo", order.getString("OrderNo"));
				picture.put("TypeID", 1); // taken before the car is
				Store.insert("orderCarPics", picture);
			}
		}
		return order.getString("OrderNo");
	}

	/**
	 * Joins the tv_value text of every row on the given page, each followed by a semicolon, so
	 * three rows read "a;b;c;" and an empty page reads "".
	 */
	static String labels(ViewPager pager, int i) {
		ListView list = page(pager, i);
		String labels = "";
		for (int row = 0; row < rows(list); row++) {
			labels += text(list, row, R.id.tv_value) + ";";
		}
		return labels;
	}

	/** The order's screen once it shows the order, its panel in place. */
	static CarOrderDetailActivity detail(String orderNo, int panel) {
		// The order number is the only extra; the panel id passed in is the view whose presence
		// marks the screen as ready for this kind of order.
		final CarOrderDetailActivity detail = Robolectric.buildActivity(CarOrderDetailActivity.class,
				new Intent(app(), CarOrderDetailActivity.class).putExtra("OrderNo", orderNo)).setup().get();
		waitFor(() -> detail.findViewById(panel) != null);
		return detail;
	}

	@Test
	public void theOrdersTabListsTheOrdersByStateAndEachOpensItsPanel() {
		BeanLoginRespon user = Members.signInNewByApi("订单");
		// Statuses 15, 25 and 30 fill the first page in that order, 100 goes on the second page,
		// and 40 appears only once the cancelled tab is tapped, as the label checks below require.
		order(user, 15, 60, 0);
		String toTake = order(user, 25, 5, 0);
		order(user, 30, -60, 0);
		// Began 26 hours ago, so its four-hour span ended 22 hours ago.
		String finished = order(user, 100, -26 * 60, 0);
		String cancelled = order(user, 40, 120, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app(), MainActivity.class).putExtra("index", 2)).setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.order_mall_pager);
		waitFor(() -> labels(pager, 0).equals("待付租车押金;待取车;待还车;") && labels(pager, 1).equals("订单完成;"));
		// Page 2 is checked only after its tab has been tapped.
		main.findViewById(R.id.tv_Cancelled).performClick();
		waitFor(() -> labels(pager, 2).equals("已取消;"));

		ListView now = page(pager, 0);
		// Row 2 of the first page is the status-25 order, so tapping it must start the detail
		// screen for toTake.
		now.getAdapter().getView(2, null, now).performClick();
		assertEquals(toTake, next(CarOrderDetailActivity.class).getStringExtra("OrderNo"));
		CarOrderDetailActivity taking = detail(toTake, R.id.paizhao_space);
		assertEquals("待取车", text(taking, R.id.tv_yajin));
		taking.findViewById(R.id.car_map).performClick();
		// The map is opened for car 1, the car of every order built by order().
		assertEquals(1, next(ShowMapActivity.class).getIntExtra("CarID", 0));
		taking.findViewById(R.id.tv_right_detail).performClick();
		assertEquals(toTake, next(CarOrderCancel.class).getStringExtra("OrderNo"));

		// The finished order's screen is ready once its rental-cost row exists; unlike the other
		// screens, tapping that row passes the number under the lower-case key orderNo.
		CarOrderDetailActivity done = detail(finished, R.id.zuche_mingxi);
		assertEquals("订单结束", text(done, R.id.tv_dingdan));
		done.findViewById(R.id.zuche_mingxi).performClick();
		assertEquals(finished, next(CarOrderCostDetail.class).getStringExtra("orderNo"));
		assertEquals("行程已取消", text(detail(cancelled, R.id.change_other_car), R.id.tv_dengdxy));
	}

	@Test
	public void picksUpControlsAndReturnsTheCarAsPushesMoveTheOrder() {
		BeanLoginRespon user = Members.signInByApi(Members.SEEDED);
		// Eight pictures are stored before the screen opens, so the pick-up panel must already
		// read as uploaded and under review.
		String orderNo = order(user, 25, 5, 8);
		final CarOrderDetailActivity detail = detail(orderNo, R.id.paizhao_space);
		waitFor(() -> "已上传审核中".equals(text(detail, R.id.quche_paizhao_status)));
		assertEquals("后台审核通过后即可控车", text(detail, R.id.quche_paizhao));
		detail.findViewById(R.id.paizhao_space).performClick();
		assertEquals(1, next(UploadCarPicturesActivity.class).getIntExtra("UploadType", 0));
		// Finding the car goes through the bound service's socket, so the test holds off until
		// that socket is set.
		waitFor(() -> service.get().socket != null);
		detail.findViewById(R.id.search_car).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("寻车成功，车辆鸣笛闪灯");

		synchronized (Store.class) {
			JSONObject order = Store.where("carOrders", "OrderNo", orderNo).get(0);
			order.put("OrderStatus", 30); // taken: the server pushes the order's news
			for (int i = 0; i < 8; i++) {
				JSONObject picture = new JSONObject();
				picture.put("CarOrderNo", orderNo);
				// The status read on the return panel next is checked against these eight type-3
				// rows, as opposed to the type-1 rows made by order().
				picture.put("TypeID", 3);
				Store.insert("orderCarPics", picture);
			}
		}
		// The broadcast carries only content type 15; the screen is then expected to show the
		// taken state stored above.
		app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "15"));
		waitFor(() -> "已取车".equals(text(detail, R.id.tv_yajin)));
		waitFor(() -> "已上传审核中".equals(text(detail, R.id.huanche_paizhao_status)));
		detail.findViewById(R.id.hpaizhao_space).performClick();
		// The return panel opens the upload screen with type 10, while the pick-up panel uses type
		// 1.
		assertEquals(10, next(UploadCarPicturesActivity.class).getIntExtra("UploadType", 0));
		detail.findViewById(R.id.to_backcar).performClick(); // the eight pictures are up: the return is offered
		assertEquals("是否要改变还车地点？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		synchronized (Store.class) {
			// Set before the fresh screen below is built, so that screen reads the new audit
			// value.
			Store.where("carOrders", "OrderNo", orderNo).get(0).put("PhotoAudit", 2);
		}
		// the return: another place, then the car is handed back
		CarOrderDetailActivity returning = detail(orderNo, R.id.hpaizhao_space);
		returning.findViewById(R.id.to_backcar).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button chooses a different place; idling the main looper lets the queued
		// start of the way screen take effect before next() looks for it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent wayIntent = next(ChooseCarBackWayActivity.class);
		shadowOf(returning).receiveResult(wayIntent, Activity.RESULT_CANCELED, null); // backed out: nothing is sent
		// The cancel must leave the same dialog as the latest one, so no other dialog has been
		// shown.
		assertSame(ask, ShadowAlertDialog.getLatestDialog());
		ChooseCarBackWayActivity way = Robolectric.buildActivity(ChooseCarBackWayActivity.class, wayIntent).setup().get();
		way.findViewById(R.id.yd_backcar).performClick();
		ChooseCarBackPlaceActivity places = open(ChooseCarBackPlaceActivity.class);
		final ListView list = (ListView) places.findViewById(R.id.yd_backplace);
		waitFor(() -> list.getAdapter() != null);
		list.getAdapter().getView(1, null, list).performClick(); // 深圳北站还车点
		// Results are not passed between these activities on their own here, so the place screen's
		// code and intent are handed to the way screen, and later the way screen's to the detail
		// screen.
		shadowOf(way).receiveResult(new Intent(app(), ChooseCarBackPlaceActivity.class),
				shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
		waitFor(way::isFinishing);
		// The way screen must finish with result code 1, which is then handed to the detail screen
		// to send the return.
		assertEquals(1, shadowOf(way).getResultCode());
		shadowOf(returning).receiveResult(wayIntent, shadowOf(way).getResultCode(), shadowOf(way).getResultIntent());
		waitForToast("还车成功");
		assertTrue(returning.isFinishing());
		synchronized (Store.class) {
			JSONObject order = Store.where("carOrders", "OrderNo", orderNo).get(0);
			// 60 is the stored state after the return; address 5 is what picking row 1 of the
			// place list must store.
			assertEquals(60, order.getIntValue("OrderStatus"));
			assertEquals(5, order.getIntValue("ReturnCarAddress"));
		}
	}
}
