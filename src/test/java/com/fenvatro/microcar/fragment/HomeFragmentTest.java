/*
 * Checks the home tab of the main screen while signed out: the banner pager, its dots and its
 * automatic roll, then the circle menu, whose outer items each open a screen in a fixed order.
 * Finally, with a member signed in through the API, menu child 3 must open the car-control list,
 * and the register button must start a call.
 */
package com.fenvatro.microcar.fragment;

import static com.fenvatro.microcar.Joined.app;
import static com.fenvatro.microcar.Joined.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvatro.microcar.Joined;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.home.ControlCarListActivity;
import com.fenvatro.microcar.activity.home.MainActivity;
import com.fenvatro.microcar.activity.home.MallActivity;
import com.fenvatro.microcar.activity.home.MapActivity;
import com.fenvatro.microcar.activity.home.ModelQueryConditionActivity;
import com.fenvatro.microcar.activity.home.MoreFunctionActivity;
import com.fenvatro.microcar.activity.member.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends StandInTestCase {

	@Test
	public void theBannersRollAndTheCircleMenuOpensEachJob() {
		Joined.signOut();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewGroup banner = (ViewGroup) main.findViewById(R.id.scene_ad);
		// The banner pager is added to scene_ad only after the banners load.
		waitFor(() -> banner.getChildAt(0) instanceof ViewPager);
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.dots_ll);
		assertEquals(2, dots.getChildCount()); // the two banners of the home page (type 1)
		assertEquals(0, pager.getCurrentItem());
		// Four seconds of main-looper time rolls the pager once, from page 0 to 1, and the focused
		// dot moves with it.
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.dot_focus, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		ViewGroup menu = (ViewGroup) main.findViewById(R.id.relativeLayout1);
		// Expected screens in child order, skipping the centre item; while signed out, one item
		// leads to the login screen.
		Class<?>[] opens = { MoreFunctionActivity.class, ModelQueryConditionActivity.class,
				LoginActivity.class, MapActivity.class, MallActivity.class };
		int item = 0;
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
				menu.getChildAt(i).performClick();
				// item counts only the outer items, so it indexes opens separately from the child
				// index.
				next(opens[item++].asSubclass(android.app.Activity.class));
			}
		}
		assertEquals(5, item);
		assertTrue(main.isFinishing()); // the map takes the main screen's place

		Members.signInNewByApi("控车");
		// Signed in, child 3 opens the car-control list.
		menu.getChildAt(3).performClick();
		next(ControlCarListActivity.class);
		main.findViewById(R.id.fl_content).findViewById(R.id.bt_regiest).performClick();
		// The call intent is read from the application's shadow rather than the main screen's.
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
	}
}
