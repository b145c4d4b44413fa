/*
 * Checks the emergency-contact screen's validation, what it keeps and its call button. The save
 * helper builds a new screen every time, fills in the name and phone, taps save and waits for the
 * given toast, so each attempt starts from a freshly created activity. The main test tries each
 * rejected input before the accepted one. It then reopens the screen to see the saved values
 * loaded back and dialled.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest extends StandInTestCase {

	static EmergencyContactActivity save(String name, String phone, String toast) {
		EmergencyContactActivity activity = Robolectric.setupActivity(EmergencyContactActivity.class);
		type(activity, R.id.username, name);
		type(activity, R.id.phone_num, phone);
		activity.findViewById(R.id.sumit_save).performClick();
		waitForToast(toast);
		return activity;
	}

	@Test
	public void keepsTheMembersContactAndCallsIt() {
		Members.signIn(Members.SEEDED);
		// The rejections, in order, are an empty name, a number one digit short, and a number the
		// screen refuses as the signed-in member's own.
		save("", "13912345678", "请输入联系人姓名");
		save("李四", "1391234567", "请输入正确的手机号码");
		save("李四", "13800138000", "紧急联系人不能是本人");
		// With nothing saved yet, the call button only shows a toast and starts no call.
		EmergencyContactActivity empty = Robolectric.setupActivity(EmergencyContactActivity.class);
		empty.findViewById(R.id.tv_phone_number).performClick();
		waitForToast("请先保存紧急联系人");
		save("李四", "13912345678", "保存成功");

		EmergencyContactActivity again = Robolectric.setupActivity(EmergencyContactActivity.class);
		assertEquals("李四", ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals("13912345678", ((EditText) again.findViewById(R.id.phone_num)).getText().toString());
		// Once a contact is saved, the call button starts an ACTION_CALL intent whose data is the
		// saved number as a tel: URI.
		again.findViewById(R.id.tv_phone_number).performClick();
		Intent call = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13912345678", call.getDataString());
	}

	@Test
	public void asksASignedOutMemberToSignIn() {
		EmergencyContactActivity activity = Robolectric.setupActivity(EmergencyContactActivity.class);
		// Nobody is signed in, so the screen finishes straight away and opens the sign-in screen.
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
