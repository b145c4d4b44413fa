package com.fenvatro.microcar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.order.AllOrderPayChoose;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The deposits step of a car order: which deposit may be paid now, and what goes to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderCarPayforFragmentTest extends StandInTestCase {

	@Test
	public void onceTheRentDepositIsPaidOnlyTheViolationDepositIsDue() {
		// as the order's detail screen sets it up for an order in status 20
		OrderCarPayforFragment.status = 20;
		OrderCarPayforFragment.orderNo = "CT200001";
		OrderCarPayforFragment.zuche_yajin = "3000.0";
		OrderCarPayforFragment.weizhang_yajin = "2000.0";
		Activity detail = Robolectric.setupActivity(Activity.class);
		detail.getFragmentManager().beginTransaction().add(android.R.id.content, new OrderCarPayforFragment())
				.commit();
		detail.getFragmentManager().executePendingTransactions();

		assertEquals("3000.0", ((TextView) detail.findViewById(R.id.yifu_yajin)).getText().toString());
		assertEquals("0.00", ((TextView) detail.findViewById(R.id.haixu_yajin)).getText().toString());
		assertFalse(detail.findViewById(R.id.topay_zuche_yajin).isEnabled());
		assertTrue(detail.findViewById(R.id.topay_weizhang_yajin).isEnabled());

		detail.findViewById(R.id.topay_weizhang_yajin).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(AllOrderPayChoose.class.getName(), pay.getComponent().getClassName());
		assertEquals(20, pay.getIntExtra("status", 0));
		BeanPayInfoRequest request = (BeanPayInfoRequest) pay.getSerializableExtra("requestpayInfo");
		assertEquals("CT200001", request.OrderNo);
		assertEquals("2000.0", request.OrderPrice);
		assertEquals(6, request.OrderType);
	}
}
