/*
 * Drives the checkout screen for cart lines put in place through Mall.cart. It checks the amounts
 * shown, the mall order and cart rows left in the store, and the stock of the cushion kind.
 * checkout starts the screen with the chosen cart IDs; each test signs in a new member, sets up
 * addresses and cart lines, then submits. Any screen another screen would start is built by the
 * test from the intent that started returns, and results are handed back with receiveResult.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Mall.address;
import static com.fenvatro.microcar.Mall.cart;
import static com.fenvatro.microcar.Mall.rows;
import static com.fenvatro.microcar.Mall.started;
import static com.fenvatro.microcar.Mall.waitForText;
import static com.fenvatro.microcar.Members.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.member.AddressManager;
import com.fenvatro.microcar.activity.member.AddressUpdateActivity;
import com.fenvatro.microcar.activity.order.AllOrderPayChoose;
import com.fenvatro.microcar.activity.order.OrderMallActivity;
import com.fenvatro.microcar.activity.order.OrderMallTest;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class MallCheckoutTest extends StandInTestCase {

	/**
	 * Joins the IDs with commas and no leading comma, so lines with IDs 7 and 9 give CartIds 7,9.
	 */
	static MallGetPrepayOrderInfoActivity checkout(JSONObject... lines) {
		StringBuilder ids = new StringBuilder();
		for (JSONObject line : lines) {
			ids.append(ids.length() > 0 ? "," : "").append(line.getString("ID"));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallGetPrepayOrderInfoActivity.class)
				.putExtra("CartIds", ids.toString());
		return Robolectric.buildActivity(MallGetPrepayOrderInfoActivity.class, intent).setup().get();
	}

	static View screen(MallGetPrepayOrderInfoActivity checkout) {
		return checkout.getWindow().getDecorView();
	}

	/**
	 * Reads the Stock of goods 3's kind at index 1 of its Skus, fetched again on each call, so
	 * values from before and after an order can be compared.
	 */
	static JSONObject cushionKind() {
		return Store.byId("goods", 3).getJSONArray("Skus").getJSONObject(1);
	}

	@Test
	public void ordersTheChosenLinesAndGoesToPay() {
		JSONObject member = signInNew("买家");
		address(member, "李四", true);
		JSONObject charger = cart(member, 2, "", 2);
		JSONObject cushion = cart(member, 3, "104", 1);
		// The line for goods 6 is left out of the checkout and must be the only cart row left
		// after the order.
		JSONObject other = cart(member, 6, "", 1);
		int stock = cushionKind().getIntValue("Stock");
		MallGetPrepayOrderInfoActivity checkout = checkout(charger, cushion);
		// Two chargers and one cushion come to 337.00 in goods plus 10.00 freight, for 347.00. The
		// wait on the sum shows the order info has arrived.
		waitForText(screen(checkout), R.id.tv_sum, "347.00");
		assertEquals("337.00", text(checkout, R.id.tv_goodsSum));
		assertEquals("10.00", text(checkout, R.id.tv_order_yunfei));
		assertEquals("商品共 3 件", text(checkout, R.id.tv_count));
		assertEquals("李四", text(checkout, R.id.address_consignee_name));
		assertEquals("北京市北京市朝阳区建国路8号", text(checkout, R.id.tv_address));

		checkout.findViewById(R.id.bt_submit).performClick();
		// The screen finishes once the order is placed. The order's status 10, total, address and
		// two lines are then read from the store.
		waitFor(() -> checkout.isFinishing());
		List<JSONObject> orders = rows("mallOrders", member);
		assertEquals(1, orders.size());
		JSONObject order = orders.get(0);
		assertEquals(10, order.getIntValue("OrderStatus"));
		assertEquals(347, order.getDoubleValue("TotalMoney"), 0.001);
		assertEquals("北京市北京市朝阳区建国路8号", order.getString("DetailsAddress"));
		assertEquals(2, order.getJSONArray("Lines").size());
		assertEquals(Arrays.asList(other), rows("carts", member));
		// Only the cushion kind's stock is checked, and it drops by the one cushion ordered.
		assertEquals(stock - 1, cushionKind().getIntValue("Stock"));

		// on to the orders to pay, and from there to the pay screen (nothing is paid here)
		Intent next = started(checkout);
		// The next screen opens on tab 1 of the order list, where the new order's tv_right button
		// leads to the pay screen with OrderPrice 347.
		assertEquals(1, next.getIntExtra("selectPage", -1));
		OrderMallActivity list = Robolectric.buildActivity(OrderMallActivity.class, next).setup().get();
		OrderMallTest.waitForTab(list, 1, order);
		OrderMallTest.click(list, 1, order, R.id.tv_right);
		Intent pay = started(list);
		assertEquals(AllOrderPayChoose.class.getName(), pay.getComponent().getClassName());
		assertEquals("347", ((BeanPayInfoRequest) pay.getSerializableExtra("requestpayInfo")).OrderPrice);
	}

	/** No address, no order; the one picked from the address book is where it goes. */
	@Test
	public void asksForAnAddressAndShipsToThePickedOne() {
		JSONObject member = signInNew("买家");
		JSONObject line = cart(member, 2, "", 1);
		MallGetPrepayOrderInfoActivity checkout = checkout(line);
		waitForText(screen(checkout), R.id.tv_sum, "59.00");
		// With no address, the add-address prompt shows and submit is refused with a toast.
		assertEquals(View.VISIBLE, checkout.findViewById(R.id.tv_add_address).getVisibility());
		checkout.findViewById(R.id.bt_submit).performClick();
		waitForToast("请添加地址");
		checkout.findViewById(R.id.tv_add_address).performClick();
		Intent add = started(checkout);
		assertEquals(AddressUpdateActivity.class.getName(), add.getComponent().getClassName());
		// the address form saved one (its own tests cover the form) and hands back
		address(member, "王五", true);
		address(member, "赵六", false);
		// The request intent is reused as the result data; what matters is that the checkout
		// reloads its address when the result arrives.
		shadowOf(checkout).receiveResult(add, 2, add);
		waitForText(screen(checkout), R.id.address_consignee_name, "王五");

		checkout.findViewById(R.id.ll_topvisibly).performClick();
		Intent pick = started(checkout);
		AddressManager book = Robolectric.buildActivity(AddressManager.class, pick).setup().get();
		ListView addresses = (ListView) book.findViewById(R.id.lv_Address);
		waitFor(() -> addresses.getAdapter().getCount() == 2);
		// Position 1 is the second address. The book finishes with a result, which the test hands
		// to the checkout itself.
		addresses.performItemClick(null, 1, 1);
		assertTrue(book.isFinishing());
		shadowOf(checkout).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		assertEquals("赵六", text(checkout, R.id.address_consignee_name));
		checkout.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> checkout.isFinishing());
		// The order ships to the picked address, not to the flagged one.
		assertEquals("赵六", rows("mallOrders", member).get(0).getString("ConsigneeName"));
	}

	/** Goods sold out since they went in the cart are not ordered. */
	@Test
	public void refusesGoodsNoLongerInStock() {
		JSONObject member = signInNew("买家");
		address(member, "李四", true);
		// Asking for one more than the kind's current stock gets submit refused, naming the goods.
		// The screen stays open, no order is made and the cart line is kept.
		JSONObject line = cart(member, 3, "104", cushionKind().getIntValue("Stock") + 1);
		MallGetPrepayOrderInfoActivity checkout = checkout(line);
		waitForText(screen(checkout), R.id.address_consignee_name, "李四");
		checkout.findViewById(R.id.bt_submit).performClick();
		waitForToast("四季通用座垫 库存不足");
		assertFalse(checkout.isFinishing());
		assertTrue(rows("mallOrders", member).isEmpty());
		assertEquals(Arrays.asList(line), rows("carts", member));
	}
}
