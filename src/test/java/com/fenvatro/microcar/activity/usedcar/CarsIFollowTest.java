/*
 * Seeds favorites of Type 3 for member 1 pointing at used cars 3 and 4, opens the followed-cars
 * list and checks its rows against the usedCars table before deleting the first one. The
 * pull-to-refresh list wraps its adapter, so rows are read from the wrapped adapter, whose count
 * is polled while the list loads and again after the delete.
 */
package com.fenvatro.microcar.activity.usedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class CarsIFollowTest extends StandInTestCase {

	/**
	 * Store.insert returns the stored map, which carries the ID the test later looks up.
	 */
	static JSONObject follow(int car) {
		JSONObject favorite = new JSONObject();
		favorite.put("MemberID", 1);
		favorite.put("Type", 3);
		favorite.put("TargetID", car);
		return Store.insert("favorites", favorite);
	}

	@Test
	public void listsTheFollowedCarsAndUnfollowsOne() {
		Members.signIn(Members.SEEDED);
		JSONObject crv = follow(3);
		JSONObject bmw = follow(4);
		GetCollectionUsedCarActivity activity = Robolectric.setupActivity(GetCollectionUsedCarActivity.class);
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		// The wrapped adapter is held once and polled, since its count changes as the list loads.
		final android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getCount() == 2;
			}
		});
		// The first row is car 4, the later follow, so the newest favorite comes first.
		View first = rows.getView(0, null, list);
		assertEquals(Store.byId("usedCars", 4).getString("Name"), ((TextView) first.findViewById(R.id.name1)).getText());
		assertEquals("235000", ((TextView) first.findViewById(R.id.name3)).getText());

		// Deleting from the first row removes car 4's favorite, leaving car 3 as the only row.
		first.findViewById(R.id.delete).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getCount() == 1;
			}
		});
		assertNull(Store.byId("favorites", bmw.getIntValue("ID")));
		assertEquals(Store.byId("usedCars", 3).getString("Name"),
				((TextView) rows.getView(0, null, list).findViewById(R.id.name1)).getText());
		// Car 3's favorite is removed by hand; this runs only when every check above passes.
		Store.table("favorites").remove(crv);
	}
}
