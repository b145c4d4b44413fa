/*
 * Drives the mall screen under Robolectric through its banner carousel, its paged goods grid, its
 * search box and its shortcut buttons. Each check is made against the views or against the intents
 * the activity starts. Every test builds a fresh MallActivity. Content that arrives asynchronously
 * is awaited with the inherited waitFor and waitForRows helpers before anything is asserted.
 * pullUp fakes the gesture that loads the next page of goods, so it is called only after the first
 * page is on screen.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Mall.started;
import static com.fenvatro.microcar.Members.signInNew;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.view.CustomSearch;
import com.fenvatro.microcar.widget.RollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MallTest extends StandInTestCase {

	/** A finger pulls the scrolled-down page up past its footer and lets go. */
	static void pullUp(PullToRefreshScrollView pull) {
		ScrollView page = pull.getRefreshableView();
		// Scrolling to the height of the only child puts the inner ScrollView at its bottom, where
		// an upward pull means loading more rather than refreshing.
		page.scrollTo(0, page.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// The width is divided as an int and then widened to float; the x position only has to
		// fall inside the view.
		float x = pull.getWidth() / 2;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
		// The finger moves from y=400 down to y=-400 in steps of 50, which is 16 moves over 800
		// pixels.
		for (int y = 350; y >= -400; y -= 50) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The ACTION_UP at the last move's position ends the gesture; the pull is acted on only
		// when the finger lets go.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, -400, 0));
	}

	@Test
	public void rollsTheBannersPagesTheGoodsAndSearches() {
		MallActivity mall = Robolectric.setupActivity(MallActivity.class);
		LinearLayout ad = (LinearLayout) mall.findViewById(R.id.scene_ad);
		// The banner pager is added to the ad container only after the banner data has arrived, so
		// the cast below has to wait for it.
		waitFor(() -> ad.getChildAt(0) instanceof RollViewPager);
		RollViewPager banners = (RollViewPager) ad.getChildAt(0);
		assertEquals(2, banners.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) mall.findViewById(R.id.dots_ll);
		assertEquals(2, dots.getChildCount());
		// Advancing the main looper's clock by one ROLL_DELAY runs the pager's scheduled roll
		// once, moving from item 0 to item 1. With two banners, the second advance wraps back to
		// item 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RollViewPager.ROLL_DELAY));
		assertEquals(1, banners.getCurrentItem());
		// The dot at the current index has the focus drawable and every other dot has the normal
		// one.
		assertEquals(R.drawable.dot_focus, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RollViewPager.ROLL_DELAY));
		assertEquals(0, banners.getCurrentItem());

		GridView goods = (GridView) mall.findViewById(R.id.gvgoods);
		// The first page gives ten rows; pulling up appends the next page, for twelve in all.
		waitForRows(goods, 10);
		// pulled up: the next page joins the first
		PullToRefreshScrollView pull = (PullToRefreshScrollView) mall.findViewById(R.id.pull_refresh_scrollview);
		pullUp(pull);
		waitForRows(goods, 12);

		CustomSearch search = (CustomSearch) mall.findViewById(R.id.tv_search);
		search.setText("充电");
		search.findViewById(R.id.sousuo).performClick();
		// The search replaces the grid's rows with its single match; clicking that match carries
		// GoodsId 2 to the detail screen.
		waitForRows(goods, 1);
		row(goods, 0).performClick();
		Intent detail = started(mall);
		assertEquals(MallGoodsdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("GoodsId", 0));
	}

	/** The cart needs a member: signed out it asks to sign in. */
	@Test
	public void opensTheCartOnlyForAMember() {
		MallActivity mall = Robolectric.setupActivity(MallActivity.class);
		// Before signing in, the cart button starts LoginActivity instead of the cart.
		mall.findViewById(R.id.gouwu).performClick();
		assertEquals(LoginActivity.class.getName(), started(mall).getComponent().getClassName());
		signInNew("买家");
		mall.findViewById(R.id.gouwu).performClick();
		assertEquals(MallShoppingCartActivity.class.getName(), started(mall).getComponent().getClassName());
		// The list button is checked only after sign-in, so this says nothing about whether it
		// needs a member.
		mall.findViewById(R.id.list).performClick();
		assertEquals(MallCategoryActivity.class.getName(), started(mall).getComponent().getClassName());
	}
}
