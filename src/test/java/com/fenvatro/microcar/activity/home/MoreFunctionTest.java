/*
 * Checks the "more functions" screen. It covers the nine-icon grid and where each icon leads: a
 * map with a type, a web page with a title and URL, the used-car list, or only a toast. It also
 * checks the page dots that follow the drawer. more() builds the activity and waits for the grid's
 * adapter, which is set asynchronously, before any test touches the grid. next takes each started
 * intent and checks its target class.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Joined.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.usedcar.UsedCarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFunctionTest extends StandInTestCase {

	static MoreFunctionActivity more() {
		MoreFunctionActivity more = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
		final GridView grid = (GridView) more.findViewById(R.id.appicongridView);
		// The adapter is set only after the icon data loads, so reading the count before then
		// would fail.
		waitFor(() -> grid.getAdapter() != null);
		return more;
	}

	static void click(GridView grid, int position) {
		// performItemClick needs a row view; a fresh one from the adapter works, and the position
		// is passed as both position and id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void theServersIconsOpenTheMapAWebPageOrTheUsedCars() {
		MoreFunctionActivity more = more();
		GridView grid = (GridView) more.findViewById(R.id.appicongridView);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("充电站", ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.item_more_txt)).getText().toString());
		click(grid, 0);
		// Icon 0 opens the map with maptype 2, the type MoreMapTest uses for its charging station.
		assertEquals(2, next(MoreMapActivity.class).getIntExtra("maptype", 0));
		click(grid, 5);
		Intent page = next(WebViewShow.class);
		assertEquals("功能介绍", page.getStringExtra("title"));
		assertEquals("http://web.rentals.example/app/Introduce.aspx", page.getStringExtra("url"));
		click(grid, 4);
		next(UsedCarListActivity.class);
		click(grid, 7);
		// Icon 7 starts no activity and only shows a toast.
		assertEquals("该功能后续开发", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.ershouche).performClick();
		next(UsedCarListActivity.class);
	}

	/**
	 * Returns the resource a dot's bitmap was decoded from, which is how the focus dot is told
	 * apart from the normal ones.
	 */
	static int dot(LinearLayout dots, int i) {
		return shadowOf(((BitmapDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getBitmap())
				.getCreatedFromResId();
	}

	@Test
	public void thePageDotsFollowTheDrawersPage() {
		MoreFunctionActivity more = more();
		LinearLayout dots = (LinearLayout) more.findViewById(R.id.pagenumber);
		assertEquals(2, dots.getChildCount()); // nine icons, eight a page
		assertEquals(more.getResources().getDimensionPixelSize(R.dimen.edit_action_len),
				dots.getChildAt(1).getLayoutParams().width);
		assertEquals(R.drawable.dot_focus, dot(dots, 0));
		more.dispatchEvent(2, 1); // the drawer settled on its second page
		// Idling runs whatever the event posted to the main looper before the dots are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.dot_normal, dot(dots, 0));
		assertEquals(R.drawable.dot_focus, dot(dots, 1));
	}
}
