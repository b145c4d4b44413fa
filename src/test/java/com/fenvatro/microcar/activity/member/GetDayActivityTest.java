/*
 * Seeds three orders for car 6 in the store, opens that car's calendar screen and checks which day
 * cells are painted the light orange that marks a rented day. Each seeded row is kept in a list,
 * so the after-hook removes exactly those rows again. A cell is found by asking the grid's adapter
 * for the item equal to the date string and building its view. When a day is not in the month
 * shown, the test taps the right arrow once to move forward a month.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import rentals.Store;

/** The car's calendar marks the days its live orders hold it (OrderApi.GetOrderDateOfHire). */
@RunWith(RobolectricTestRunner.class)
public class GetDayActivityTest extends StandInTestCase {

	/**
	 * Holds the rows this test inserted, in insertion order. Both the order numbers and the index
	 * checked at the end depend on that order.
	 */
	private final List<JSONObject> fixtures = new ArrayList<JSONObject>();

	/**
	 * Returns today shifted by the given number of days as yyyy-MM-dd, so day(1) is tomorrow.
	 * Adding to DAY_OF_MONTH rolls over month and year ends.
	 */
	private String day(int fromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * The values go into the row exactly as given. The order number uses the list's current size,
	 * so the first row is TEST-DAY-0, the next TEST-DAY-1.
	 */
	private void order(int status, String start, String end, String invalid) {
		JSONObject order = new JSONObject();
		order.put("CarID", 6);
		order.put("MemberID", 1);
		order.put("OrderNo", "TEST-DAY-" + fixtures.size());
		order.put("OrderStatus", status);
		order.put("StarTime", start);
		order.put("EndTime", end);
		order.put("InvalidTime", invalid);
		fixtures.add(Store.insert("carOrders", order));
	}

	@After
	public void removeFixtures() {
		Store.table("carOrders").removeAll(fixtures);
	}

	/** The cell of that date, as the calendar's adapter draws it (null when not shown). */
	private static TextView cell(GridView grid, String date) {
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items are compared with equals against the date string, so they must match
			// the format day produces exactly.
			if (date.equals(adapter.getItem(i))) {
				return (TextView) adapter.getView(i, null, grid);
			}
		}
		return null;
	}

	private static boolean rented(TextView cell) {
		// The background is cast to ColorDrawable, so a cell with any other kind of background
		// throws rather than reading as free.
		return ((ColorDrawable) cell.getBackground()).getColor() == RuntimeEnvironment.getApplication()
				.getResources().getColor(android.R.color.holo_orange_light);
	}

	@Test
	public void marksTheDaysOfLiveOrdersOnly() {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis());
		order(25, day(1) + " 20:00", day(2) + " 09:00", null);   // to be taken: two days
		order(40, day(4) + " 10:00", day(4) + " 12:00", null);   // cancelled
		order(15, day(5) + " 10:00", day(5) + " 12:00", now);    // unpaid past its time
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetDayActivity.class)
				.putExtra("carID", "6");
		final GetDayActivity activity = Robolectric.buildActivity(GetDayActivity.class, intent).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.monthDateView);
		final String first = day(1);
		// Tomorrow may fall in the next month, for example when today is the last day of a month.
		// If its cell is not in the grid, one tap forward shows it.
		if (cell(grid, first) == null) {
			activity.findViewById(R.id.iv_right).performClick();
		}
		// The marks arrive from the order API after setup. The test therefore polls until
		// tomorrow's cell turns orange before checking the other days.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rented(cell(grid, first));
			}
		});
		for (String held : new String[] { day(1), day(2) }) {
			// The test pages forward at most once per day checked. All the days lie within five
			// days of today, so they span at most two months.
			if (cell(grid, held) == null) {
				activity.findViewById(R.id.iv_right).performClick();
			}
			assertTrue(held, rented(cell(grid, held)));
		}
		for (String free : new String[] { day(3), day(4), day(5) }) {
			if (cell(grid, free) == null) {
				activity.findViewById(R.id.iv_right).performClick();
			}
			// The cancelled order and the unpaid, expired one must leave their days unmarked.
			assertTrue(free, !rented(cell(grid, free)));
		}
		assertEquals("该车暂无已租时间，均可预订", ((TextView) activity.findViewById(R.id.notime)).getText().toString());
		// The third seeded row, as Store.insert returned it, must read status 45 after the screen
		// has loaded, not the 15 it was seeded with.
		assertEquals(45, fixtures.get(2).getIntValue("OrderStatus"));
	}
}
