/*
 * Checks the member's own used-car list. A fixture car's row must show its details and status.
 * Editing that car through the edit and config screens must write the new price, gearbox and
 * review status to the stored record, and deleting another car must remove it from both the list
 * and the table. A replaced token must send the member to sign in and drop the cached user. myCars
 * waits for the list adapter because the list loads only after the activity is set up.
 */
package com.fenvatro.microcar.activity.usedcar;

import static com.fenvatro.microcar.activity.usedcar.UsedCars.answer;
import static com.fenvatro.microcar.activity.usedcar.UsedCars.open;
import static com.fenvatro.microcar.activity.usedcar.UsedCars.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class MyUsedCarsTest extends StandInTestCase {

	/** My cars, newest first, once loaded. */
	static ListView myCars(final MyUsedCarActivity activity) {
		final ListView list = (ListView) activity.findViewById(R.id.usedcar_value);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	@Test
	public void editsOneOfMyCarsAndDeletesAnother() {
		// The seeded member is signed in before the fixtures are added, and myCar copies one of
		// that member's cars, so both new cars appear in this list.
		Members.signIn(Members.SEEDED);
		JSONObject edited = UsedCars.myCar("本田 雅阁 2017款 待改价");
		final JSONObject deleted = UsedCars.myCar("本田 雅阁 2017款 待删除");
		MyUsedCarActivity my = Robolectric.setupActivity(MyUsedCarActivity.class);
		ListView list = myCars(my);
		// Newest comes first, so position 0 is the later insert (待删除) and position 1 the car to be
		// edited.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("本田 雅阁 2017款 待改价", text(row, R.id.usedcar_name));
		// The date and mileage are copied from car 6, and only the tail of the info line is
		// compared.
		assertTrue(text(row, R.id.usedcar_info).endsWith(" / 2017-07-01 / 61000 公里"));
		// myCar set Status 1, which shows as 已审批; after the edit the same row shows 未审批.
		assertEquals("已审批", text(row, R.id.usedcar_status));

		row.findViewById(R.id.usedcar_edit).performClick();
		final EditUsedCarActivity edit = Robolectric
				.buildActivity(EditUsedCarActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The price field fills only once the car's details arrive, so the reads below
				// wait for it.
				return text(edit, R.id.usedcar_price).length() > 0;
			}
		});
		assertEquals("本田雅阁", text(edit, R.id.usedcar_pp));
		assertEquals("2017-07-01", text(edit, R.id.usedcar_sp_time));
		type(edit, R.id.usedcar_price, "109000");
		// After this click the stored IdentityType is checked as 1 below.
		edit.findViewById(R.id.usedcar_host_sj).performClick();
		EditUsedCarConfigActivity config = open(edit, R.id.usedcar_pzcs);
		assertEquals("自动挡", text(config, R.id.usedcar_bsx));
		assertEquals("2026-05-20", text(config, R.id.usedcar_ljdq));
		// 手动挡 is stored as Transmission 1; in the publish test 自动挡 is stored as 2.
		pick(config, R.id.usedcar_bsx, "手动挡");
		// The config screen returns its choices when backed out of, and answer then passes them to
		// the edit screen.
		config.findViewById(R.id.iv_back).performClick();
		answer(edit, config);
		edit.findViewById(R.id.usedcar_issue).performClick();
		waitForToast("修改成功，等待审核");
		assertTrue(edit.isFinishing());
		// edited is the object the store returned on insert, and the edit is seen through it
		// without fetching the record again.
		assertEquals(109000, edited.getIntValue("SellingPrice"));
		assertEquals(1, edited.getIntValue("IdentityType"));
		assertEquals(1, edited.getIntValue("Transmission"));
		assertEquals("2026-05-20 00:00:00", edited.getString("LimitedOutDate"));
		// An edit puts the car back to Status 0, awaiting review.
		assertEquals(0, edited.getIntValue("Status"));

		// A new activity reloads the list from the table and shows the changed status.
		final MyUsedCarActivity again = Robolectric.setupActivity(MyUsedCarActivity.class);
		final ListView cars = myCars(again);
		assertEquals("未审批", text(cars.getAdapter().getView(1, null, cars), R.id.usedcar_status));
		final int count = cars.getAdapter().getCount();
		cars.getAdapter().getView(0, null, cars).findViewById(R.id.usedcar_delete).performClick();
		waitForToast("删除成功");
		// The open list shrinks by one row without the screen being reopened.
		assertEquals(count - 1, cars.getAdapter().getCount());
		// The edit stored the name as the brand field showed it, 本田雅阁, and that car is now first.
		assertEquals("本田雅阁", text(cars.getAdapter().getView(0, null, cars), R.id.usedcar_name));
		assertNull(Store.byId("usedCars", deleted.getIntValue("ID")));
		// Only the edited car needs removing; the deleted one is already gone from the table.
		Store.table("usedCars").remove(edited);
	}

	@Test
	public void aLapsedSignInSendsTheMemberToSignInAgain() {
		Members.signIn(Members.SEEDED);
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		BeanLoginRespon user = (BeanLoginRespon) cache.getAsObject("user");
		// Replacing the cached token makes the server refuse the next request made as this member.
		user.Token = "lapsed";
		cache.put("user", user);
		MyUsedCarActivity my = Robolectric.setupActivity(MyUsedCarActivity.class);
		final ShadowActivity shadow = shadowOf(my);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// The refusal both opens the login screen and clears the cached user.
		assertNull(cache.getAsObject("user"));
	}
}
