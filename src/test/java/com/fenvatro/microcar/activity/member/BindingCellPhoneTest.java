/*
 * Drives the phone-binding screen from start to finish. A member signed in through the API opens
 * the control screen for an order made by RentalFixtures.order and follows its right-hand link to
 * the binding screen. There the test types a number and confirms, then reads the text message that
 * the shadow SMS manager recorded and checks it against car 1 in the store. It fires that
 * message's delivery intent and expects a toast, the binding screen finishing and the control
 * screen starting again. A second test shows that an empty number gives a toast and sends no
 * message.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.RentalFixtures;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.home.ControlCarActivity;
import com.fenvatro.microcar.service.SocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class BindingCellPhoneTest extends StandInTestCase {

	@Test
	public void theBindingSmsGoesToTheDeviceOfTheCarInUse() throws Exception {
		Members.signInByApi(Members.SEEDED);
		// The socket service is bound before any screen opens. The finally block destroys it and
		// drops the orders, so a failed assertion leaves neither behind.
		ServiceController<SocketService> service = RentalFixtures.bindSocketService();
		try {
			JSONObject order = RentalFixtures.order(30);
			// The control screen is opened for this order's number, read from the fixture's
			// OrderNo field.
			ControlCarActivity control = RentalFixtures.controlScreen(order.getString("OrderNo"));
			control.findViewById(R.id.tv_right_detail).performClick();
			Intent next = shadowOf(control).getNextStartedActivity();
			assertEquals(BindingCellPhoneActivity.class.getName(), next.getComponent().getClassName());

			BindingCellPhoneActivity binding = Robolectric.buildActivity(BindingCellPhoneActivity.class, next)
					.setup().get();
			((EditText) binding.findViewById(R.id.et_phone)).setText("13900139000");
			binding.findViewById(R.id.tv_sure).performClick();
			// Only the latest sent message is kept, so this reads whatever the confirm click sent.
			ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			JSONObject car = Store.byId("cars", 1);
			assertEquals(car.getString("DeviceNo"), sms.getDestinationAddress());
			// The body is the car's CardNo, then *1:, then the typed number. With a CardNo of X it
			// reads X*1: followed by the number typed above.
			assertEquals(car.getString("CardNo") + "*1:13900139000", sms.getText());

			// the device answers: the SMS is delivered
			sms.getDeliveryIntent().send();
			// The success toast is expected only after the delivery intent fires. The screen then
			// finishes and restarts the control screen.
			waitForToast("指令绑定成功");
			assertTrue(binding.isFinishing());
			assertEquals(ControlCarActivity.class.getName(),
					shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
		} finally {
			service.destroy();
			RentalFixtures.dropOrders();
		}
	}

	@Test
	public void anEmptyNumberSendsNothing() {
		BindingCellPhoneActivity binding = Robolectric.setupActivity(BindingCellPhoneActivity.class);
		binding.findViewById(R.id.tv_sure).performClick();
		waitForToast("请输入要绑定的手机号码");
		// Null means the SMS manager recorded no message at all during this test.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
