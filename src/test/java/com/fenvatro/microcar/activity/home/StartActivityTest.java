/*
 * Checks what happens at launch. StartActivity forwards to the main screen, and also to the guide
 * screen when the server lists a version; the guide screen then offers the update dialog. launch()
 * starts from the package's launcher intent and waits until StartActivity finishes, because it
 * forwards only after asynchronous work. The first test also checks the main screen's tabs, and
 * that the order tab sends a signed-out user to login and shows orders after sign-in. The second
 * test empties appVersions and restores it in finally so later tests still find the version.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Joined.app;
import static com.fenvatro.microcar.Joined.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Joined;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.member.GuideFirstActivity;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.respon.bean.BeanGetAppVersionRespon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends StandInTestCase {

	static StartActivity launch() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class,
				app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
		waitFor(start::isFinishing);
		return start;
	}

	@Test
	public void offersTheNewerVersionOverTheMainScreenWhoseOrderTabWaitsForSignIn() {
		Joined.signOut();
		launch();
		Intent guide = next(GuideFirstActivity.class);
		// The guide intent carries the version response; its VersionCode is "2".
		assertEquals("2", ((BeanGetAppVersionRespon) guide.getSerializableExtra("version")).VersionCode);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				next(MainActivity.class)).setup();
		Robolectric.buildActivity(GuideFirstActivity.class, guide).setup();
		// One second of looper time lets the guide screen show its update dialog.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("软件更新", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());

		MainActivity main = controller.get();
		String[] tabs = { "用车", "资讯", "订单", "我的" };
		int[] ids = { R.id.tv_a_mini_car, R.id.tv_cra_news, R.id.tv_car, R.id.tv_btmy_hongbao };
		for (int i = 0; i < 4; i++) {
			assertEquals(tabs[i], ((TextView) main.findViewById(ids[i])).getText().toString());
		}
		assertTrue(main.findViewById(R.id.relativeLayout1).isShown());
		main.findViewById(R.id.rl_car_order).performClick();
		Intent login = next(LoginActivity.class);
		// Index 2 is the third tab, tv_car, which is the one shown selected after sign-in.
		assertEquals(2, login.getIntExtra("index", 0));
		// The order pager does not exist in the layout while no one is signed in.
		assertNull(main.findViewById(R.id.order_mall_pager));

		// The main screen is paused while login runs and resumed afterwards, so it picks up the
		// new member on resume.
		controller.pause();
		// Members.add stores a member with these fields; the login below uses its MobileNo and the
		// password 123456.
		JSONObject member = Members.add("王五", "LevelID", 2, "TenantAuthStatus", 1);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		type(screen, R.id.et_username, member.getString("MobileNo"));
		type(screen, R.id.et_pwd, "123456");
		screen.findViewById(R.id.bt_submit).performClick();
		waitFor(screen::isFinishing);
		controller.resume();
		assertTrue(main.findViewById(R.id.order_mall_pager).isShown());
		assertFalse(main.findViewById(R.id.relativeLayout1).isShown());
		assertEquals(main.getResources().getColor(R.color.color_tab_bar_select),
				((TextView) main.findViewById(R.id.tv_car)).getCurrentTextColor());
	}

	@Test
	public void withNoVersionOnTheServerOnlyTheMainScreenOpens() {
		List<JSONObject> versions;
		synchronized (Store.class) {
			// A copy is kept before clearing because the table's own list is the one being
			// emptied.
			versions = new ArrayList<JSONObject>(Store.table("appVersions"));
			Store.table("appVersions").clear();
		}
		try {
			launch();
			next(MainActivity.class);
			// Nothing was started after the main screen, so with no version there is no guide and
			// no update offer.
			assertNull(shadowOf(app()).getNextStartedActivity());
		} finally {
			synchronized (Store.class) {
				Store.table("appVersions").addAll(versions);
			}
		}
	}
}
