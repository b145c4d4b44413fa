/*
 * Tests the owner's car list of CarRentalActivity against rows put straight into Store. Two cars
 * of a newly signed-in owner, one with a rental linked to it, are listed with price and status.
 * The rented one reveals its renter's details, and the plus button starts
 * SubmitVehicleInformationActivity. Two more tests cover an owner with no cars and a user whom
 * ACache's isLogin flag marks as signed out.
 */
package com.fenvatro.microcar.activity.careast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.member.SubmitVehicleInformationActivity;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class CarRentalTest extends StandInTestCase {

	/**
	 * Inserts an owner car from JSON built as a string, with name spliced in unescaped, so it must
	 * hold no quotes. The test below expects IsOnDuty "1" and "0" to show as different suffixes
	 * after the name. The plate ends in the owner id, so two cars of one owner share it.
	 */
	static JSONObject car(int owner, String name, String onDuty) {
		return Store.insert("ownerCars", JSON.parseObject("{\"OwnerID\":" + owner + ",\"CarName\":\"" + name
				+ "\",\"Price\":\"150\",\"SmallPicture\":\"\",\"TransmissionName\":\"自动挡\",\"CarNo\":\"粤B0000" + owner
				+ "\",\"IsOnDuty\":\"" + onDuty + "\",\"OnDutyName\":\"\",\"OnDutyMobile\":\"\"}"));
	}

	/**
	 * Waits until the view with that id under view shows exactly the text and is on screen;
	 * isShown also needs every ancestor to be visible.
	 */
	static void waitForShown(final View view, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(view, id)) && view.findViewById(id).isShown();
			}
		});
	}

	@Test
	public void listsMyCarsWithTheRenterOfOneOutAndGoesOnToAddACar() {
		// A fresh member per test keeps the list to this owner's cars; the car of owner 1 inserted
		// below checks that only these two are counted.
		BeanLoginRespon owner = Members.signInNewByApi("车主");
		JSONObject rented = car(owner.ID, "大众 朗逸", "1");
		car(owner.ID, "丰田 卡罗拉", "0");
		String orderNo = "CO" + System.nanoTime();
		// The rental points by OwnerCarID to the first car's generated ID, which is what makes
		// that car show as rented. The nanoTime order number keeps repeated runs from clashing in
		// one Store.
		Store.insert("ownerRentals", JSON.parseObject("{\"CarOrderNo\":\"" + orderNo + "\",\"OwnerCarID\":" + rented.getIntValue("ID")
				+ ",\"MemberName\":\"李四\",\"IdCard\":\"440301199001011234\",\"IDcardImg\":\"\",\"IDcardImg_Back\":\"\""
				+ ",\"StarTime\":\"2016-01-15 09:30:00\",\"EndTime\":\"2016-01-17 18:00:00\",\"OilFeeType\":1,\"Status\":1}"));
		// a car of another owner is not listed
		car(1, "别人的车", "1");

		CarRentalActivity activity = Robolectric.setupActivity(CarRentalActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.aiche_info);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		// The car inserted second is expected at position 1 and the rented one at 0.
		View free = list.getAdapter().getView(1, null, list);
		assertEquals("丰田 卡罗拉(无人值守)", text(free, R.id.car_onduty));
		assertEquals("未租", text(free, R.id.lease_statue));
		View out = list.getAdapter().getView(0, null, list);
		assertEquals("大众 朗逸(有人值守)", text(out, R.id.car_onduty));
		assertEquals("¥ 150", text(out, R.id.lease_price));
		assertEquals("已租", text(out, R.id.lease_statue));
		// Clicking the rented row's status shows the renter panel in that same row view at once;
		// its fields are filled later, hence the wait for the name.
		out.findViewById(R.id.lease_statue).performClick();
		assertEquals(View.VISIBLE, out.findViewById(R.id.zhucar_person).getVisibility());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "李四".equals(text(out, R.id.person_name));
			}
		});
		assertEquals("440301199001011234", text(out, R.id.pweson_number));
		// Start and end times are shown as month-day hour:minute joined by 至, with their year and
		// seconds dropped.
		assertEquals("01-15 09:30 至 01-17 18:00", text(out, R.id.zuche_time));
		assertEquals("原油还车", text(out, R.id.back_type));

		// getNextStartedActivity reads the launched intent from the shadow without running the
		// next screen.
		activity.findViewById(R.id.iv_plus).performClick();
		assertEquals(SubmitVehicleInformationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoCarsItSaysSo() {
		Members.signInNewByApi("新车主");
		CarRentalActivity activity = Robolectric.setupActivity(CarRentalActivity.class);
		// android.R.id.content is the root of the activity's own layout, so the search for
		// show_info covers the whole screen.
		waitForShown(activity.findViewById(android.R.id.content), R.id.show_info, "没有出租的车辆");
		assertEquals(View.GONE, activity.findViewById(R.id.aiche_info).getVisibility());
	}

	@Test
	public void signedOutItAsksToSignIn() {
		// Setting isLogin to false before the activity starts makes it see a signed-out user.
		ACache.get(RuntimeEnvironment.getApplication()).put("isLogin", "false");
		Robolectric.setupActivity(CarRentalActivity.class);
		waitForToast("请用户登录！");
	}
}
