/*
 * Covers cancelling a car order and the bill of a returned one, using orders that RentalFixtures
 * puts in the store at a given status. Each test signs in as the seeded member beforehand, and the
 * orders are dropped afterwards. The screens are built with just the extras their caller would
 * send. The assertions read the order record to see what the server changed. Statuses 15, 30 and
 * 60 stand for an unpaid order, a car in use and a returned car. Cancelling moves an order to 40,
 * and viewing a returned order's bill moves it to 100.
 */
package com.fenvatro.microcar.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.RentalFixtures;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import rentals.Store;

/** Cancelling a car order with a reason, and the cost detail of a returned one. */
@RunWith(RobolectricTestRunner.class)
public class CarOrderScreensTest extends StandInTestCase {

	@Before
	public void signIn() {
		Members.signInByApi(Members.SEEDED);
	}

	@After
	public void dropOrders() {
		RentalFixtures.dropOrders();
	}

	/**
	 * Only OrderNo is passed, which is all the cancel screen receives.
	 */
	static CarOrderCancel cancelScreen(JSONObject order) {
		// as the order's detail screen opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderCancel.class)
				.putExtra("OrderNo", order.getString("OrderNo"));
		return Robolectric.buildActivity(CarOrderCancel.class, intent).setup().get();
	}

	@Test
	public void cancelsAnUnpaidOrderForTheChosenReason() {
		JSONObject order = RentalFixtures.order(15);
		CarOrderCancel cancel = cancelScreen(order);
		// The reasons are exclusive: choosing the second hides the first one's mark.
		cancel.findViewById(R.id.cancel_cause01).performClick();
		cancel.findViewById(R.id.cancel_cause02).performClick();
		assertEquals(View.GONE, cancel.findViewById(R.id.cancel_cause01_choose).getVisibility());
		assertEquals(View.VISIBLE, cancel.findViewById(R.id.cancel_cause02_choose).getVisibility());
		cancel.findViewById(R.id.submit_cancel).performClick();
		waitForToast("订单已取消");
		assertTrue(cancel.isFinishing());
		// A cancelled order is stored with status 40, and the chosen label's text becomes
		// CancelReason.
		assertEquals(40, order.getIntValue("OrderStatus"));
		assertEquals(text(cancel, R.id.cancel_cause02), order.getString("CancelReason"));
	}

	@Test
	public void aCancelWithoutReasonOrOfACarInUseIsRefused() {
		// Submitting without a reason is refused on the screen, and the screen stays open.
		CarOrderCancel unpaid = cancelScreen(RentalFixtures.order(15));
		unpaid.findViewById(R.id.submit_cancel).performClick();
		waitForToast("请选择取消原因");
		assertFalse(unpaid.isFinishing());

		// An order in use (status 30) is refused by the server and keeps its status.
		JSONObject inUse = RentalFixtures.order(30);
		CarOrderCancel cancel = cancelScreen(inUse);
		cancel.findViewById(R.id.cancel_cause04).performClick();
		cancel.findViewById(R.id.submit_cancel).performClick();
		waitForToast("订单当前状态不能取消");
		assertFalse(cancel.isFinishing());
		assertEquals(30, inUse.getIntValue("OrderStatus"));
	}

	@Test
	public void showsTheCostOfAReturnedOrderLateByHalfAnHour() throws Exception {
		JSONObject order = RentalFixtures.order(60);
		SimpleDateFormat seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long end = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(order.getString("EndTime")).getTime();
		synchronized (Store.class) {
			// The actual start equals the planned start with seconds added. The actual end is 30
			// minutes after the planned end, so a planned four hours becomes four and a half.
			order.put("ActualStarTime", order.getString("StarTime") + ":00");
			order.put("ActualEndTime", seconds.format(end + 30 * 60000L));
		}
		// as the finished order's screen opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderCostDetail.class)
				.putExtra("orderNo", order.getString("OrderNo")).putExtra("picture", "")
				.putExtra("carname", "大众朗逸").putExtra("time", "4小时");
		final CarOrderCostDetail detail = Robolectric.buildActivity(CarOrderCostDetail.class, intent)
				.setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.total_price).length() > 0;
			}
		});
		assertEquals("订单号：" + order.getString("OrderNo"), text(detail, R.id.order_number));
		assertEquals(order.getString("EndTime"), text(detail, R.id.huan_time));
		assertEquals(seconds.format(end + 30 * 60000L), text(detail, R.id.reality_huan_time));
		assertEquals("原位还车", text(detail, R.id.returncar_type));
		// four and a half hours at 45 an hour, and the platform fee of 20
		assertEquals("222.50", text(detail, R.id.total_price));
		assertEquals("超时还车30分钟，按小时价计费", text(detail, R.id.cost_explanation_value));
		// Showing the bill moves the returned order from status 60 to 100.
		assertEquals(100, order.getIntValue("OrderStatus"));
	}

	@Test
	public void aCarNotReturnedHasNoBillYet() {
		// A car still in use gets no bill: a toast shows, the total stays empty and the status
		// stays 30.
		JSONObject order = RentalFixtures.order(30);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderCostDetail.class)
				.putExtra("orderNo", order.getString("OrderNo"));
		CarOrderCostDetail detail = Robolectric.buildActivity(CarOrderCostDetail.class, intent).setup().get();
		waitForToast("订单尚未还车，不能结算");
		assertEquals("", text(detail, R.id.total_price));
		assertEquals(30, order.getIntValue("OrderStatus"));
	}
}
