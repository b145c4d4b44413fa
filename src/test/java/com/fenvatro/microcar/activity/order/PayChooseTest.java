/*
 * Exercises the payment chooser for rides, deposits and mall orders. open packs order number, type
 * and price into a BeanPayInfoRequest and starts AllOrderPayChoose with a status extra; pay picks
 * a way and submits; unionPay waits for the PayActivity launch the UnionPay way causes. Each
 * submit that the server accepts adds a row to Store's payments table, so tests count that table
 * first and read new rows by offset. Answers from the pay control are fed back with receiveResult,
 * and the dialogs, finishing, result and next started activity show what the screen did next.
 */
package com.fenvatro.microcar.activity.order;

import static com.fenvatro.microcar.activity.member.MoneyTest.dialogSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.careast.TaxiOrderScoreActivity;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class PayChooseTest extends StandInTestCase {

	/** A finished special-car ride of member 1 that awaits payment (seed). */
	static final String RIDE = "201604262710_05164126370";

	/**
	 * The tests pair type 3 with status 10011 for rides, 5 with 15 for deposits and 2 with 10010
	 * for mall orders.
	 */
	static AllOrderPayChoose open(String orderNo, int orderType, String price, int status) {
		BeanPayInfoRequest request = new BeanPayInfoRequest();
		request.OrderNo = orderNo;
		request.OrderType = orderType;
		request.OrderPrice = price;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrderPayChoose.class)
				.putExtra("requestpayInfo", request).putExtra("status", status);
		return Robolectric.buildActivity(AllOrderPayChoose.class, intent).setup().get();
	}

	static void pay(AllOrderPayChoose screen, int way) {
		screen.findViewById(way).performClick();
		screen.findViewById(R.id.submit_pay).performClick();
	}

	/** Pays by UnionPay up to the pay control, and hands back the control's answer. */
	static Intent unionPay(AllOrderPayChoose screen) {
		pay(screen, R.id.pay_yinlian);
		// The control starts only after the server answers, so the queue is peeked without taking,
		// then getNext takes the intent off it.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	static void answer(AllOrderPayChoose screen, Intent started, String payResult) {
		// -1 is Activity.RESULT_OK; the answer travels in the pay_result extra.
		shadowOf(screen).receiveResult(started, -1, new Intent().putExtra("pay_result", payResult));
	}

	@Test
	public void eachPayWayGetsItsInfoAndLeavesTheOrderUnpaid() {
		Members.signIn(Members.SEEDED);
		int before = Store.table("payments").size();
		// The seeded ride at price 58.5, which the server accepts.
		AllOrderPayChoose screen = open(RIDE, 3, "58.5", 10011);
		assertEquals("专车订单支付", text(screen.getWindow().getDecorView(), R.id.tv_title));
		// Each way is submitted in turn on the same screen; WeChat and Alipay end at their dialogs
		// without closing it.
		pay(screen, R.id.pay_weixin);
		waitFor(() -> dialogSays("你已取消了本次订单的支付！"));
		pay(screen, R.id.pay_zhifubao);
		waitFor(() -> dialogSays("支付失败"));

		Intent started = unionPay(screen);
		assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
		// The three submits add exactly three rows, in the order the ways were tried.
		List<JSONObject> payments = Store.table("payments").subList(before, before + 3);
		assertEquals("weixin", payments.get(0).getString("Way"));
		assertEquals("alipay", payments.get(1).getString("Way"));
		assertEquals("unionpay", payments.get(2).getString("Way"));
		// The trade number passed to the control as tn is the one stored for the unionpay row.
		assertEquals(payments.get(2).getString("TradeNo"), started.getStringExtra("tn"));
		for (JSONObject payment : payments) {
			assertEquals(RIDE, payment.getString("OrderNo"));
			// The price is stored with two decimals, so 58.5 becomes 58.50, and no row is marked
			// paid.
			assertEquals("58.50", payment.getString("Amount"));
			assertFalse(payment.getBooleanValue("Paid"));
		}
		// the UnionPay control (stand-in) answers unpaid
		PayActivity control = Robolectric.buildActivity(PayActivity.class, started).setup().get();
		// The control's own result code and intent are handed back to the chooser unchanged.
		shadowOf(screen).receiveResult(started, shadowOf(control).getResultCode(),
				shadowOf(control).getResultIntent());
		// The padding spaces are part of the expected dialog text.
		assertTrue(dialogSays(" 你已取消了本次订单的支付！ "));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work posted by the dialog button, after which the screen
		// is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// With nothing paid, the ride keeps status 20 and no further screen is started.
		assertEquals(20, Store.where("specialOrders", "OrderNo", RIDE).get(0).getIntValue("OrderStatus"));
	}

	@Test
	public void theServerGivesNoPayInfoForAWrongPriceOrAnOrderNotAwaitingPayment() {
		Members.signIn(Members.SEEDED);
		int before = Store.table("payments").size();
		// A price of 1.00 does not match the ride's amount and is refused by the server.
		AllOrderPayChoose screen = open(RIDE, 3, "1.00", 10011);
		pay(screen, R.id.pay_yinlian);
		waitForToast("支付金额与订单金额不符");
		// a ride still under way
		screen = open("201604271820_05551234567", 3, "0", 10011);
		pay(screen, R.id.pay_zhifubao);
		waitForToast("该订单不是待支付状态");
		// The ride's number under type 4 matches no order of that type.
		screen = open(RIDE, 4, "58.5", 0);
		pay(screen, R.id.pay_weixin);
		waitForToast("订单不存在");
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Refused requests add no payment rows.
		assertEquals(before, Store.table("payments").size());
	}

	@Test
	public void aPaidRideGoesOnToItsRating() {
		Members.signIn(Members.SEEDED);
		AllOrderPayChoose screen = open(RIDE, 3, "58.5", 10011);
		// the test's own answer: paid
		answer(screen, unionPay(screen), "success");
		assertTrue(dialogSays(" 支付成功！ "));
		// After the success dialog, its negative button leads on to the rating screen for the same
		// ride.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent rating = shadowOf(screen).getNextStartedActivity();
		assertEquals(TaxiOrderScoreActivity.class.getName(), rating.getComponent().getClassName());
		assertEquals(RIDE, rating.getStringExtra("orderNo"));
	}

	@Test
	public void depositsPayByUnionPayOnlyAndMallOrdersHandTheResultBack() {
		// Opened before any sign-in; type 5 leaves only the UnionPay area visible.
		AllOrderPayChoose deposit = open("2016050100000001", 5, "3000.00", 15);
		assertEquals("租车押金支付", text(deposit.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(View.GONE, deposit.findViewById(R.id.weixin_area).getVisibility());
		assertEquals(View.GONE, deposit.findViewById(R.id.zhifubao_area).getVisibility());
		assertEquals(View.VISIBLE, deposit.findViewById(R.id.yinlian_area).getVisibility());

		Members.signIn(Members.SEEDED);
		// A mall order of member 1 at status 10 whose total 88 matches the price passed to open.
		JSONObject order = new JSONObject();
		order.put("OrderNo", "2016050200000099");
		order.put("MemberID", 1);
		order.put("OrderStatus", 10);
		order.put("TotalMoney", 88);
		Store.insert("mallOrders", order);
		// The finally block removes the inserted order so it never shows in other tests.
		try {
			AllOrderPayChoose mall = open("2016050200000099", 2, "88", 10010);
			assertEquals("商城订单支付", text(mall.getWindow().getDecorView(), R.id.tv_title));
			answer(mall, unionPay(mall), "cancel");
			assertTrue(mall.isFinishing());
			// Mall payments close with result code 1 and echo the control's answer in pay_state.
			assertEquals(1, shadowOf(mall).getResultCode());
			assertEquals("cancel", shadowOf(mall).getResultIntent().getStringExtra("pay_state"));
		} finally {
			Store.table("mallOrders").remove(order);
		}
	}
}
