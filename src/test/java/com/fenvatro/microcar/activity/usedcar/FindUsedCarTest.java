/*
 * Drives the used-car list screen and the search screen under Robolectric. It checks that each
 * filter tab, the name search and the combined age and gearbox choice narrow the list to the
 * expected cars, and that the search history keeps the last seven terms. The static helpers build
 * on each other: filter opens a tab through tab, clicks the matching row of its popup and checks
 * the tab's caption. waitForCars then waits for the adapter behind the pull-to-refresh header to
 * show exactly the given names in order. The filter test adds one car and removes it at the end,
 * so the shared table is left as it was.
 */
package com.fenvatro.microcar.activity.usedcar;

import static com.fenvatro.microcar.activity.usedcar.UsedCars.answer;
import static com.fenvatro.microcar.activity.usedcar.UsedCars.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarListRespon;
import com.fenvatro.microcar.view.CustomSearch;
import com.fenvatro.microcar.view.ExpandTabView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class FindUsedCarTest extends StandInTestCase {

	/**
	 * Names of the seeded cars; unfiltered, they show in the order ACCORD, TOURAN, BMW, CRV,
	 * COROLLA, LANGYI, after the car the test adds.
	 */
	static final String LANGYI = "大众 朗逸 2018款 1.6L 自动舒适版", COROLLA = "丰田 卡罗拉 2016款 1.2T 手动GL",
			CRV = "本田 CR-V 2019款 240TURBO 四驱", BMW = "宝马 3系 2020款 325Li M运动套装",
			TOURAN = "大众 途安 2015款 1.4T 手动风尚版", ACCORD = "本田 雅阁 2017款 2.0L 自动舒适版";

	/** Waits until the list shows just these cars, in this order. */
	static void waitForCars(UsedCarListActivity screen, String... names) {
		// The pull-to-refresh widget wraps the real ListView, and that inner view is the one
		// holding the adapter.
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// A ListView with headers wraps its adapter in a HeaderViewListAdapter; unwrapping it
		// makes index 0 the first car instead of the header row.
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		final List<String> expected = Arrays.asList(names);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<String> shown = new ArrayList<String>();
				for (int i = 0; i < rows.getCount(); i++) {
					// Rows are compared by Name alone, so two cars with the same name can't be
					// told apart here.
					shown.add(((BeanGetUsedCarListRespon) rows.getItem(i)).Name);
				}
				// List equality checks both count and order, so calling waitForCars with no names
				// waits for an empty list, which the 40万以上 step relies on.
				return shown.equals(expected);
			}
		});
	}

	/** Opens the filter tab and returns its panel. */
	static View tab(UsedCarListActivity screen, int tab) {
		((ExpandTabView) screen.findViewById(R.id.expandtab_view)).getChildAt(tab).performClick();
		// The panel is taken from the latest popup window the application shadow recorded, so
		// clicking a tab must show a popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Chooses a row of a list panel. */
	static void filter(UsedCarListActivity screen, int tab, String name) {
		View panel = tab(screen, tab);
		ListView list = (ListView) panel.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are matched with equals against the caption, so the panel's adapter items must
			// be the caption strings themselves.
			if (name.equals(list.getAdapter().getItem(i))) {
				// A fresh row from getView is passed as the clicked view rather than a child of
				// the list.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// The chosen caption must replace the tab's label, e.g. tab 1 reads 大众 after
				// choosing it.
				assertEquals(name, ((TextView) ((ExpandTabView) screen.findViewById(R.id.expandtab_view))
						.getChildAt(tab)).getText());
				return;
			}
		}
		// Reached only when no row equals the name, so a renamed filter fails here instead of
		// leaving the list unfiltered.
		throw new AssertionError("no " + name + " on tab " + tab);
	}

	@Test
	public void narrowsTheListByEachTabAndByName() {
		// A registration date one year before today keeps the added car one year old on any run,
		// so among the cars the name search leaves, only it matches the 2年 and 自动挡 choices below.
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		JSONObject young = UsedCars.myCar("本田 雅阁 一年车龄");
		// Dates are stored in the table's yyyy-MM-dd 00:00:00 form, the same form the publish test
		// reads back.
		young.put("CarRegTime", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(lastYear.getTime()));
		String fresh = young.getString("Name");
		UsedCarListActivity screen = Robolectric.setupActivity(UsedCarListActivity.class);
		// The added car comes first, ahead of all six seeded cars.
		waitForCars(screen, fresh, ACCORD, TOURAN, BMW, CRV, COROLLA, LANGYI);

		// Tab 0 narrows by vehicle type; of the seven cars only CRV is listed under SUV.
		filter(screen, 0, "SUV");
		waitForCars(screen, CRV);
		filter(screen, 0, "不限");
		waitForCars(screen, fresh, ACCORD, TOURAN, BMW, CRV, COROLLA, LANGYI);
		filter(screen, 1, "大众");
		waitForCars(screen, TOURAN, LANGYI);
		filter(screen, 1, "全部");
		waitForCars(screen, fresh, ACCORD, TOURAN, BMW, CRV, COROLLA, LANGYI); // the queue runs requests side by side
		// Tab 2 narrows by price; 8万—12万 leaves the added car, ACCORD and COROLLA.
		filter(screen, 2, "8万—12万");
		waitForCars(screen, fresh, ACCORD, COROLLA);
		filter(screen, 2, "40万以上");
		// No car is priced over 40万, so the list must come back empty rather than keep the
		// previous rows.
		waitForCars(screen);
		filter(screen, 2, "不限");
		waitForCars(screen, fresh, ACCORD, TOURAN, BMW, CRV, COROLLA, LANGYI);

		// 搜索的关键字按车名筛选
		screen.findViewById(R.id.gouwu).performClick();
		// The search button already started the search screen for a result, so open is given 0 and
		// doesn't click again.
		SearchUserCarActivity search = open(screen, 0);
		((CustomSearch) search.findViewById(R.id.tv_title)).setText("雅阁");
		search.findViewById(R.id.tv_right_detail).performClick();
		// The list is checked only after the search screen's result has been delivered to the list
		// screen.
		answer(screen, search);
		waitForCars(screen, fresh, ACCORD);

		// 更多：车龄与变速箱各在 SeclectCondition 中选，确定后一起筛选
		View more = tab(screen, 3);
		more.findViewById(R.id.car_age).performClick();
		SeclectCondition age = open(screen, 0);
		UsedCars.choose(age, R.id.listView, "2年");
		answer(screen, age);
		more.findViewById(R.id.car_change).performClick();
		SeclectCondition gearbox = open(screen, 0);
		UsedCars.choose(gearbox, R.id.listView, "自动挡");
		answer(screen, gearbox);
		more.findViewById(R.id.confirm).performClick();
		waitForCars(screen, fresh);
		// The tab caption joins both choices with a slash, age first.
		assertEquals("2年/自动挡", ((TextView) ((ExpandTabView) screen.findViewById(R.id.expandtab_view))
				.getChildAt(3)).getText());
		// Removes the added car so later tests see only the seeded list.
		Store.table("usedCars").remove(young);
	}

	@Test
	public void keepsTheLastSevenSearchesNewestFirst() {
		// Eight searches, one more than the history keeps, so the oldest term 车1 must be dropped.
		for (int i = 1; i <= 8; i++) {
			SearchUserCarActivity search = Robolectric.setupActivity(SearchUserCarActivity.class);
			((CustomSearch) search.findViewById(R.id.tv_title)).setText("车" + i);
			search.findViewById(R.id.tv_right_detail).performClick();
		}
		// A new screen reads the history saved by the earlier ones, so the history outlives each
		// activity.
		SearchUserCarActivity search = Robolectric.setupActivity(SearchUserCarActivity.class);
		// lin is the history block; it is visible only while there is history, as the GONE checks
		// after clearing show.
		assertEquals(View.VISIBLE, search.findViewById(R.id.lin).getVisibility());
		ListView history = (ListView) search.findViewById(R.id.listView1);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			shown.add(history.getAdapter().getItem(i));
		}
		// Newest first: 车8 leads and 车1 has been dropped.
		assertEquals(Arrays.<Object>asList("车8", "车7", "车6", "车5", "车4", "车3", "车2"), shown);
		// Position 2 is the third row, 车6, which must come back as the name extra of the result.
		history.performItemClick(history.getAdapter().getView(2, null, history), 2, 2);
		assertEquals("车6", shadowOf(search).getResultIntent().getStringExtra("name"));

		search = Robolectric.setupActivity(SearchUserCarActivity.class);
		// Clear hides the history block at once.
		search.findViewById(R.id.clear).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.lin).getVisibility());
		// A new screen after clearing also hides it, so clearing empties the stored history, not
		// only the view.
		search = Robolectric.setupActivity(SearchUserCarActivity.class);
		assertEquals(View.GONE, search.findViewById(R.id.lin).getVisibility());
	}
}
