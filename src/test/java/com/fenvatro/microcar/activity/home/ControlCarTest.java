/*
 * Drives the car-control screens against a bound socket service. Each test signs in the seeded
 * member, makes a rental order through RentalFixtures and opens the control screen for it. It then
 * taps keys and checks the toast, the screen and the car record in Store. Commands go through
 * command, which finds the key on the pager and confirms the dialog it opens, and they are pressed
 * only after connected has seen the service open its socket. The service bound before each test
 * and destroyed after it is the state all three tests share.
 */
package com.fenvatro.microcar.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.RentalFixtures;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.respon.bean.BeanGetCarOrderListRespon;
import com.fenvatro.microcar.service.SocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class ControlCarTest extends StandInTestCase {

	/**
	 * Made anew before each test; the tests read its socket field to see whether the screen
	 * connected.
	 */
	private ServiceController<SocketService> service;

	@Before
	public void signInAndBindTheService() {
		Members.signInByApi(Members.SEEDED);
		service = RentalFixtures.bindSocketService();
	}

	@After
	public void stopTheService() {
		// Destroying the service ends its connection. Dropping the orders keeps one test's order
		// out of the next test's list, where opensTheRentedCarFromTheList expects every row to be
		// of status 30.
		service.destroy();
		RentalFixtures.dropOrders();
	}

	/** Waits until the socket service is connected to the car-control server. */
	void connected() {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The socket is null until the service has connected, and it stays null when the
				// screen refuses the order, as the last test checks.
				return service.get().socket != null;
			}
		});
	}

	/** Turns the pager to the command key, taps it and confirms the dialog. */
	static void command(ControlCarActivity activity, int key) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_activity_viewpager);
		// The pager builds its pages around the current one, so a key on a far page is not in the
		// view tree; stepping to page 0, 1, 2 and on without animation stops at the first page
		// where findViewById finds the key.
		for (int page = 0; activity.findViewById(key) == null; page++) {
			pager.setCurrentItem(page, false);
		}
		activity.findViewById(key).performClick();
		// Each command key asks for confirmation first, so nothing goes out until the dialog's
		// positive button is pressed.
		confirm();
	}

	/**
	 * Presses the positive button of the most recently shown dialog, so it has to follow the click
	 * that opens that dialog.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
	}

	@Test
	public void opensTheRentedCarFromTheList() {
		final JSONObject order = RentalFixtures.order(30);
		ControlCarListActivity list = Robolectric.setupActivity(ControlCarListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.controlcar_list);
		// Rows can only be read once the list has an adapter.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		// Every row must be of status 30, and mine ends as the position of the row whose OrderNo
		// matches the fixture's order.
		int mine = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			BeanGetCarOrderListRespon row = (BeanGetCarOrderListRespon) rows.getAdapter().getItem(i);
			assertEquals(30, row.OrderStatus);
			if (order.getString("OrderNo").equals(row.OrderNo)) {
				mine = i;
			}
		}
		rows.getAdapter().getView(mine, null, rows).performClick();
		// Tapping the row only starts an intent, so the test builds the control screen itself from
		// the OrderNo that intent carries.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(order.getString("OrderNo"), open.getStringExtra("OrderNo"));

		ControlCarActivity control = RentalFixtures.controlScreen(open.getStringExtra("OrderNo"));
		assertEquals("11234", ((TextView) control.findViewById(R.id.controlcar_lc)).getText().toString());
		// The socket must be up before any command key is pressed.
		connected();
		command(control, R.id.kaimen);
		waitForToast("开门成功");
		// Each command's effect is checked twice: on car 1 in Store and on the drawable of the car
		// picture.
		assertFalse(Store.byId("cars", 1).getBooleanValue("DoorLocked"));
		assertEquals(R.drawable.che_2, shadowOf(control.findViewById(R.id.control_carimg).getBackground())
				.getCreatedFromResId());
		command(control, R.id.guanmen);
		waitForToast("锁门成功");
		assertTrue(Store.byId("cars", 1).getBooleanValue("DoorLocked"));
		command(control, R.id.kaiweixiang);
		waitForToast("开尾箱成功");
		assertTrue(Store.byId("cars", 1).getBooleanValue("TrunkOpen"));
		assertEquals(R.drawable.che_4, shadowOf(control.findViewById(R.id.control_carimg).getBackground())
				.getCreatedFromResId());
	}

	@Test
	public void theCardIsAuthorisedInTurnAndCommandsNeedTheNetwork() {
		JSONObject order = RentalFixtures.order(30);
		ControlCarActivity control = RentalFixtures.controlScreen(order.getString("OrderNo"));
		connected();
		TextView card = (TextView) control.findViewById(R.id.tv_shouquan);
		// A first tap only shows the confirm dialog, so the label keeps the authorise text until
		// the dialog is confirmed; a second tap and confirm flips it back, and the car record
		// follows both times.
		card.performClick();
		assertEquals("会员卡授权", card.getText().toString());
		confirm();
		waitForToast("会员卡授权成功");
		assertEquals("取消授权", card.getText().toString());
		assertTrue(Store.byId("cars", 1).getBooleanValue("CardAuthorized"));
		card.performClick();
		confirm();
		waitForToast("已取消会员卡授权");
		assertEquals("会员卡授权", card.getText().toString());
		assertFalse(Store.byId("cars", 1).getBooleanValue("CardAuthorized"));

		// The dialog shown last is kept so the check below can prove that, with no active network,
		// the find-car key only raises the no_Wifi toast and opens no new dialog.
		AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		control.findViewById(R.id.xunche).performClick();
		waitForToast(control.getString(R.string.no_Wifi));
		assertEquals(last, ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void anOrderNotInUseHasNoControl() {
		// An order of status 15 is refused: the screen toasts, App holds no DeviceNo and the
		// service never opens a socket.
		JSONObject order = RentalFixtures.order(15);
		Robolectric.buildActivity(ControlCarActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ControlCarActivity.class).putExtra("OrderNo", order.getString("OrderNo"))).setup();
		waitForToast("订单当前状态不能控车");
		assertNull(App.getApp().DeviceNo);
		assertNull(service.get().socket);
	}
}
