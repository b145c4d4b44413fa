/*
 * Tests each order-screen fragment on its own, hosted in a bare Activity rather than the order
 * detail screen. Some fragments read their inputs from static fields, so a test sets those fields
 * before adding the fragment, and the values then stay set for later tests; other fragments take
 * their inputs as constructor arguments. Outcomes are read from view text and enabled state, from
 * the next intent the host records, and from toasts. One test detaches, reattaches and recreates
 * two panels to check that their status text survives.
 */
package com.fenvatro.microcar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.home.UploadCarPicturesActivity;
import com.fenvatro.microcar.activity.order.AllOrderPayChoose;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of a car order's screen: which deposit may be paid now and what goes to the pay screen;
 * the finished order's photo entry; the pick-up and return panels.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCarFragmentsTest extends StandInTestCase {

	/** The fragment in the order's screen. */
	static Activity show(Fragment fragment) {
		// executePendingTransactions applies the commit at once, so the fragment's views can be
		// found as soon as this returns.
		Activity detail = Robolectric.setupActivity(Activity.class);
		detail.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		detail.getFragmentManager().executePendingTransactions();
		return detail;
	}

	@Test
	public void onceTheRentDepositIsPaidOnlyTheViolationDepositIsDue() {
		// as the order's detail screen sets it up for an order in status 20
		OrderCarPayforFragment.status = 20;
		// These are static fields, so each value holds across fragments and tests until it is set
		// again.
		OrderCarPayforFragment.orderNo = "CT200001";
		OrderCarPayforFragment.zuche_yajin = "3000.0";
		OrderCarPayforFragment.weizhang_yajin = "2000.0";
		Activity detail = show(new OrderCarPayforFragment());

		assertEquals("3000.0", ((TextView) detail.findViewById(R.id.yifu_yajin)).getText().toString());
		// With status 20, the rent deposit counts as fully paid: 3000.0 paid and 0.00 still due,
		// with only the violation-deposit button left enabled.
		assertEquals("0.00", ((TextView) detail.findViewById(R.id.haixu_yajin)).getText().toString());
		assertFalse(detail.findViewById(R.id.topay_zuche_yajin).isEnabled());
		assertTrue(detail.findViewById(R.id.topay_weizhang_yajin).isEnabled());

		detail.findViewById(R.id.topay_weizhang_yajin).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(AllOrderPayChoose.class.getName(), pay.getComponent().getClassName());
		assertEquals(20, pay.getIntExtra("status", 0));
		// The pay request carries the violation deposit of 2000.0 as its price, and order type 6.
		BeanPayInfoRequest request = (BeanPayInfoRequest) pay.getSerializableExtra("requestpayInfo");
		assertEquals("CT200001", request.OrderNo);
		assertEquals("2000.0", request.OrderPrice);
		assertEquals(6, request.OrderType);
	}

	@Test
	public void thePhotoEntryOpensTheReturnPicturesUnlessUnderReview() {
		// The two fragments differ only in their last argument: 0 lets the photo entry open the
		// upload screen, and 2 shows the review toast instead.
		Activity detail = show(new OrderCarFinishFragment("CT200002", "", "大众朗逸", "4小时", 60, 0));
		assertEquals("未拍照", ((TextView) detail.findViewById(R.id.zuche_paizhao_txt)).getText().toString());
		detail.findViewById(R.id.zuche_paizhao).performClick();
		Intent upload = shadowOf(detail).getNextStartedActivity();
		assertEquals(UploadCarPicturesActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals("CT200002", upload.getStringExtra("orderNo"));
		assertEquals(10, upload.getIntExtra("UploadType", 0));

		Activity underReview = show(new OrderCarFinishFragment("CT200003", "", "大众朗逸", "4小时", 60, 2));
		underReview.findViewById(R.id.zuche_paizhao).performClick();
		waitForToast("取车照片审核中，请耐心等待...");
		// Nothing is started after the toast.
		assertNull(shadowOf(underReview).getNextStartedActivity());
	}

	@Test
	public void theReturnKeyOpensWhenTheReturnCountdownEnds() {
		OrderCarQuBackCarFragment.orderNo = "CT200004";
		// The return countdown of 0:0:0:1 keeps the key disabled at first, and the key must become
		// enabled once the countdown runs out.
		OrderCarQuBackCarFragment.quCarTime = "0:0:0:0";
		OrderCarQuBackCarFragment.backCarTime = "0:0:0:1";
		Activity detail = show(new OrderCarQuBackCarFragment());
		assertFalse(detail.findViewById(R.id.to_backcar).isEnabled());
		waitFor(() -> detail.findViewById(R.id.to_backcar).isEnabled());
		assertEquals("还车时间已到", ((TextView) detail.findViewById(R.id.zuche_jishi)).getText().toString());
	}

	@Test
	public void thePickUpAndReturnPanelsOutliveTheirViewAndTheScreen() {
		ActivityController<Activity> detail = Robolectric.buildActivity(Activity.class).setup();
		FragmentManager panels = detail.get().getFragmentManager();
		Fragment taking = new OrderCarQuCarFragment("0:5:0", "4:5:0", "CT200005", 1);
		Fragment returning = new OrderCarBackCarFragment("4:0:0", "CT200006", 2);
		// Both panels are added to the same container in one transaction.
		panels.beginTransaction().add(android.R.id.content, taking).add(android.R.id.content, returning).commit();
		panels.executePendingTransactions();
		// the panels leave and come back with their countdowns running
		panels.beginTransaction().detach(taking).detach(returning).commit();
		panels.executePendingTransactions();
		panels.beginTransaction().attach(taking).attach(returning).commit();
		panels.executePendingTransactions();
		// the system builds the screen again, as after a rotation
		detail.recreate();
		// The status text is read from the recreated activity, so both panels must show it again
		// after the rebuild.
		assertEquals("已上传审核中", text(detail.get(), R.id.quche_paizhao_status));
		assertEquals("已上传审核中", text(detail.get(), R.id.huanche_paizhao_status));
	}

	@Test
	public void findingTheCarBeforeItsDeviceIsKnownSendsNothing() {
		// With 0 as the last argument, confirming the find dialog must give only the connection
		// toast.
		Activity detail = show(new OrderCarQuCarFragment("0:5:0", "4:5:0", "CT200007", 0));
		detail.findViewById(R.id.search_car).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("服务连接异常，请检查设备！");
	}
}
