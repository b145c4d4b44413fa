/*
 * Shares helpers that open the mall order list on a chosen tab, read which order numbers a tab's
 * adapter shows, and press keys on one order's row, and tests how orders move between tabs. tab
 * finds the live fragment for a status by its arguments and unwraps the pull-to-refresh list's
 * adapter; shown, waitForTab, row and click all build on it. A tab whose fragment is not ready
 * reads as an empty list instead of failing. MallOrderDetailTest reuses these helpers to reach its
 * screens.
 */
package com.fenvatro.microcar.activity.order;

import static com.fenvatro.microcar.Mall.order;
import static com.fenvatro.microcar.Members.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.adapter.OrderMallAdapter;
import com.fenvatro.microcar.fragment.OrderMallFragment;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderListRespon;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderMallTest extends StandInTestCase {

	/**
	 * selectPage picks the tab shown first; setup brings the activity through resume so its
	 * fragments attach.
	 */
	public static OrderMallActivity orders(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMallActivity.class)
				.putExtra("selectPage", tab);
		return Robolectric.buildActivity(OrderMallActivity.class, intent).setup().get();
	}

	/** The order list of a tab (0 all ... 4 to comment) as it shows now. */
	public static OrderMallAdapter tab(OrderMallActivity screen, int tab) {
		// Several fragments can exist for the pager; only one that is added, not being removed,
		// has a view and carries this tab's number as its status argument is used, so stale pages
		// are skipped.
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof OrderMallFragment && fragment.isAdded() && !fragment.isRemoving()
					&& fragment.getView() != null
					&& fragment.getArguments().getString("status").equals(String.valueOf(tab))) {
				ListView list = ((PullToRefreshListView) fragment.getView().findViewById(
						R.id.pull_refresh_list)).getRefreshableView();
				// The pull list wraps the order adapter with its header and footer views, so the
				// wrapped adapter is the one holding orders.
				return (OrderMallAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			}
		}
		// Null when no fragment for the tab is ready; shown reads that as an empty list.
		return null;
	}

	public static List<String> shown(OrderMallActivity screen, int tab) {
		List<String> numbers = new ArrayList<String>();
		OrderMallAdapter adapter = tab(screen, tab);
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			numbers.add(((BeanGetMallOrderListRespon) adapter.getItem(i)).OrderNo);
		}
		return numbers;
	}

	/** Waits until the tab lists just these orders. */
	public static void waitForTab(OrderMallActivity screen, int tab, JSONObject... orders) {
		List<String> numbers = new ArrayList<String>();
		for (JSONObject order : orders) {
			// Inserting at 0 reverses the arguments, so the expected list is newest first:
			// waitForTab(s, 0, a, b, c) waits for [c, b, a].
			numbers.add(0, order.getString("OrderNo"));
		}
		// Exact equality, so an extra, missing or misordered order keeps it waiting.
		waitFor(() -> shown(screen, tab).equals(numbers));
	}

	/** The row of the order on the tab, as the list draws it. */
	public static View row(OrderMallActivity screen, int tab, JSONObject order) {
		// The order must be on the tab: its position in shown picks the row that getView draws.
		return tab(screen, tab).getView(shown(screen, tab).indexOf(order.getString("OrderNo")), null, null);
	}

	public static void click(OrderMallActivity screen, int tab, JSONObject order, int key) {
		row(screen, tab, order).findViewById(key).performClick();
	}

	static void confirm() {
		// The latest dialog's negative button is the choice that carries out the action in the
		// tests below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void listsOrdersByStateAndMovesThem() {
		JSONObject member = signInNew("买家");
		JSONObject toPay = order(member, 10, 2, 1);
		JSONObject toShip = order(member, 20, 4, 1);
		JSONObject toReceive = order(member, 30, 5, 1);
		OrderMallActivity screen = orders(1);
		// The status 10 order shows on tab 1, all three show on tab 0 newest first, and the status
		// 20 order shows on tab 2.
		waitForTab(screen, 1, toPay);
		waitForTab(screen, 0, toPay, toShip, toReceive);
		waitForTab(screen, 2, toShip);
		View row = row(screen, 1, toPay);
		assertEquals("待付款", text(row, R.id.tv_status));
		assertEquals("取消订单", text(row, R.id.tv_center));
		assertEquals("付款", text(row, R.id.tv_right));

		// The centre key cancels an unpaid order once confirmed, which empties tab 1 and sets
		// status 60.
		click(screen, 1, toPay, R.id.tv_center);
		confirm();
		waitForTab(screen, 1);
		assertEquals(60, toPay.getIntValue("OrderStatus"));

		// A fresh list opened on tab 3, where the status 30 order waits for receipt.
		screen = orders(3);
		waitForTab(screen, 3, toReceive);
		click(screen, 3, toReceive, R.id.tv_right);
		// Confirming receipt moves the order to tab 4, sets status 40 and turns the pager to that
		// tab.
		waitForTab(screen, 4, toReceive);
		assertEquals(40, toReceive.getIntValue("OrderStatus"));
		assertEquals(4, ((ViewPager) screen.findViewById(R.id.main_pager)).getCurrentItem());
		assertEquals("评价", text(row(screen, 4, toReceive), R.id.tv_right));
	}

	/** A reminder goes once; a cancelled order can be deleted. */
	@Test
	public void remindsOnceAndDeletesACancelledOrder() {
		JSONObject member = signInNew("买家");
		JSONObject toShip = order(member, 20, 4, 1);
		JSONObject cancelled = order(member, 60, 2, 1);
		OrderMallActivity screen = orders(2);
		waitForTab(screen, 2, toShip);
		click(screen, 2, toShip, R.id.tv_center);
		waitForToast("提醒成功");
		click(screen, 2, toShip, R.id.tv_center);
		// The second reminder on the same order gets a different toast, so only the first counts
		// as sent.
		waitForToast("已提醒卖家发货，请耐心等待");

		// tv_all switches to tab 0, which lists the cancelled order first as the newer one.
		screen.findViewById(R.id.tv_all).performClick();
		waitForTab(screen, 0, toShip, cancelled);
		// The row's right key on a cancelled order deletes it after confirming, leaving the other
		// order in place.
		click(screen, 0, cancelled, R.id.tv_right);
		confirm();
		waitForTab(screen, 0, toShip);
		assertFalse(Store.table("mallOrders").contains(cancelled));
		assertTrue(Store.table("mallOrders").contains(toShip));
	}
}
