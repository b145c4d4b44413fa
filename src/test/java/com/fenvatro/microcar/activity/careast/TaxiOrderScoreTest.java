/*
 * Tests TaxiOrderScoreActivity, where a member rates the driver of a finished ride. A seeded order
 * is copied under a new number and the screen is opened on it. The test checks that a zero rating
 * is refused and that four stars are stored once as a comment and mark the order. A second rating
 * of the same order is refused, and a ride still under way cannot be rated.
 */
package com.fenvatro.microcar.activity.careast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class TaxiOrderScoreTest extends StandInTestCase {

	/**
	 * Waits for the car name, which the screen fills from its order request, before any field is
	 * read or clicked.
	 */
	static TaxiOrderScoreActivity open(String orderNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiOrderScoreActivity.class)
				.putExtra("orderNo", orderNo);
		final TaxiOrderScoreActivity screen = Robolectric.buildActivity(TaxiOrderScoreActivity.class,
				intent).setup().get();
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.score_car_name).length() > 0);
		return screen;
	}

	/**
	 * Sets the stars and presses cancel_score; a positive rating brings up a confirmation dialog
	 * whose positive button is then pressed, while zero is expected to be refused with no dialog.
	 */
	static void rate(TaxiOrderScoreActivity screen, float stars) {
		((RatingBar) screen.findViewById(R.id.score_pl)).setRating(stars);
		screen.findViewById(R.id.cancel_score).performClick();
		if (stars > 0) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
	}

	@Test
	public void ratesAFinishedRideOnce() {
		Members.signIn(Members.SEEDED);
		// The clone gets the new order number, and that object is what Store holds; the IsComment
		// check after rating depends on reading the same object.
		JSONObject ride = (JSONObject) Store.where("specialOrders", "OrderNo",
				"201604251530_01234567890").get(0).clone();
		ride.put("OrderNo", "201605011200_00000000001");
		Store.insert("specialOrders", ride);
		// Counting existing comments first keeps the test independent of earlier rows; the new
		// comment must land at this index.
		int comments = Store.table("comments").size();

		TaxiOrderScoreActivity screen = open("201605011200_00000000001");
		assertEquals("李师傅", text(screen.getWindow().getDecorView(), R.id.score_customer_name));
		assertEquals("大众 / 京A12345", text(screen.getWindow().getDecorView(), R.id.score_car_name));
		rate(screen, 0);
		waitForToast("请给司机评分！");
		rate(screen, 4);
		waitForToast("评论成功！");
		assertTrue(screen.isFinishing());
		List<JSONObject> kept = Store.table("comments");
		assertEquals(comments + 1, kept.size());
		JSONObject comment = kept.get(comments);
		assertEquals("201605011200_00000000001", comment.getString("OrderNo"));
		assertEquals(4, comment.getIntValue("Star"));
		assertEquals(3, comment.getIntValue("TargetID"));
		assertEquals(1, ride.getIntValue("IsComment"));

		// Reopening the same order: the second rating is expected to be refused with the screen
		// left open.
		screen = open("201605011200_00000000001");
		rate(screen, 5);
		waitForToast("该订单已评价");
		assertFalse(screen.isFinishing());
		// a ride still under way
		screen = open("201604271820_05551234567");
		rate(screen, 5);
		waitForToast("行程未完成，暂不能评价");
		assertEquals(comments + 1, Store.table("comments").size());
	}
}
