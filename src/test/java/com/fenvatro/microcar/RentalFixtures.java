/*
 * Sets up rental-screen tests for member 1. order() inserts a carOrders row in the chosen status
 * and records it in made. dropOrders later removes those rows and clears car 1's device-state
 * keys. bindSocketService registers a created service's binder with the shadow application so
 * binding finds it. controlScreen opens ControlCarActivity for an order and waits until device
 * data is shown.
 */
package com.fenvatro.microcar;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.activity.home.ControlCarActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.service.SocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rentals.Store;

/**
 * What the rental screens start from, with member 1 signed in (Members.SEEDED): an
 * order of theirs in the state a screen needs, and the control screen with the socket service the
 * host binds it to.
 */
public class RentalFixtures {

	/**
	 * Every order inserted by order(), kept across tests until dropOrders empties the list; it is
	 * touched only under the Store.class lock.
	 */
	private static final List<JSONObject> made = new ArrayList<JSONObject>();

	/** A fresh order of member 1 for car 1 in the status given, booked yesterday for four hours. */
	public static JSONObject order(int status) {
		// Start and end times are kept to the minute, while CreateTime below carries seconds.
		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		// The true flag makes this fastjson object keep its keys in insertion order.
		JSONObject order = new JSONObject(true);
		synchronized (Store.class) {
			order.put("MemberID", 1);
			order.put("CarID", 1);
			order.put("OrderStatus", status);
			// All times are relative to now. At 15:00, the order is created at 12:00 today, and
			// the rental runs from 13:00 to 17:00 yesterday.
			order.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - 3 * 3600000L)));
			order.put("StarTime", minutes.format(new Date(now - 26 * 3600000L)));
			order.put("EndTime", minutes.format(new Date(now - 22 * 3600000L)));
			order.put("Price", "45");
			order.put("InsurancePrice", "20");
			order.put("RentDepositPrice", "3000");
			order.put("IllegalDepositPrice", "2000");
			order.put("Deductible", "0");
			order.put("TakeCarAddress", 1);
			order.put("ReturnType", 1);
			order.put("ReturnCarAddress", 1);
			order.put("ReturnCarMoney", "0");
			order.put("RentDiscount", 100);
			order.put("PhotoAudit", 0);
			order.put("Kilometers", 0);
			Store.insert("carOrders", order);
			// OrderNo is derived from the ID the order holds after the insert: ID 7 gives
			// "CT100007".
			order.put("OrderNo", "CT" + (100000 + order.getIntValue("ID")));
			made.add(order);
		}
		return order;
	}

	/** Takes the orders made away again and car 1's device back to how it was. */
	public static void dropOrders() {
		synchronized (Store.class) {
			// The rows made here are removed and then forgotten. Car 1's device-state keys are
			// removed so the next test starts with none of them set.
			Store.table("carOrders").removeAll(made);
			made.clear();
			for (String state : new String[] { "DoorLocked", "EngineOn", "TrunkOpen", "OilCut", "Guarded",
					"CardAuthorized" }) {
				Store.byId("cars", 1).remove(state);
			}
		}
	}

	/** Binds SocketService the way the host does; the test stops it when done. */
	public static ServiceController<SocketService> bindSocketService() {
		// create() runs the service's onCreate. Its binder is then registered for the service's
		// component, so a bindService call for SocketService receives it.
		ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), SocketService.class),
				service.get().onBind(null));
		return service;
	}

	/** The control screen of the order, its device numbers shown. */
	public static ControlCarActivity controlScreen(String orderNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControlCarActivity.class)
				.putExtra("OrderNo", orderNo);
		final ControlCarActivity activity = Robolectric.buildActivity(ControlCarActivity.class, intent)
				.setup().get();
		StandInTestCase.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only when the app holds a DeviceNo and the controlcar_lc text is
				// non-empty, meaning the screen has loaded the device data.
				return App.getApp().DeviceNo != null
						&& ((TextView) activity.findViewById(R.id.controlcar_lc)).length() > 0;
			}
		});
		return activity;
	}
}
