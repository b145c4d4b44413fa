/*
 * Opens the detail screen for seeded car 3 and checks its fields and view count, its picture and
 * the more-details screen. It also checks following the car before and after sign-in, sharing it,
 * and the call button. detail starts the screen with the car ID as the ID extra and waits until
 * the name field is filled, since the fields arrive after setup.
 */
package com.fenvatro.microcar.activity.usedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.member.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class SeeUsedCarTest extends StandInTestCase {

	static GetUsedCarDetail detail(int car) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetUsedCarDetail.class).putExtra("ID", car);
		final GetUsedCarDetail screen = Robolectric.buildActivity(GetUsedCarDetail.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(screen, R.id.text1).length() > 0;
			}
		});
		return screen;
	}

	@Test
	public void showsTheCarAndItsPictureThenFollowsAndSharesIt() {
		JSONObject crv = Store.byId("usedCars", 3);
		// The count is read before opening because opening the detail adds one to it.
		int seen = crv.getIntValue("BrowseNumber");
		final GetUsedCarDetail screen = detail(3);
		assertEquals(crv.getString("Name"), text(screen, R.id.text1));
		assertEquals("￥165000", text(screen, R.id.text2));
		assertEquals("被浏览次数" + (seen + 1), text(screen, R.id.text4));
		assertEquals("本田", text(screen, R.id.text8));
		assertEquals("四驱", text(screen, R.id.text10));
		assertEquals("中配", text(screen, R.id.text14));
		assertEquals("鸿运二手车\n13911110003", text(screen, R.id.text24));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The picture loads after the text, so the wait lasts until the image holds a
				// BitmapDrawable.
				return ((ImageView) screen.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable;
			}
		});

		screen.findViewById(R.id.more_detail).performClick();
		MoreCarDetail more = Robolectric.buildActivity(MoreCarDetail.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// Each detail is a TextView child of lin; they are joined one per line so each
		// label-and-value pair can be matched whole, including its line end.
		ViewGroup rows = (ViewGroup) more.findViewById(R.id.lin);
		String all = "";
		for (int i = 0; i < rows.getChildCount(); i++) {
			all += ((TextView) rows.getChildAt(i)).getText() + "\n";
		}
		assertTrue(all, all.contains("车系：CR-V\n") && all.contains("排量：2.0T\n")
				&& all.contains("变速箱：自动挡\n") && all.contains("级别：中型车\n"));

		// 未登录时关注先去登录
		screen.findViewById(R.id.gouwu).performClick();
		// Signed out, the follow button opens the login screen instead of saving a favorite.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Members.signIn(Members.SEEDED);
		screen.findViewById(R.id.gouwu).performClick();
		waitForToast("收藏成功");
		JSONObject followed = null;
		// Of all favorites for target 3, only one of type 3 belonging to member 1 counts.
		for (JSONObject favorite : Store.where("favorites", "TargetID", 3)) {
			if (favorite.getIntValue("Type") == 3 && favorite.getIntValue("MemberID") == 1) {
				followed = favorite;
			}
		}
		assertNotNull(followed);
		screen.findViewById(R.id.gouwu).performClick();
		// A second follow is refused, so no duplicate favorite is stored.
		waitForToast("您已收藏过了");
		// Removes the favorite so the next run can follow the car again.
		Store.table("favorites").remove(followed);

		screen.findViewById(R.id.search).performClick();
		// The share button shows a dialog, and its wechat button completes the share.
		ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
		waitForToast("分享成功");

		screen.findViewById(R.id.text25).performClick();
		// The call button starts an ACTION_CALL to the seller number shown in text24.
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110003", call.getDataString());
	}
}
