/*
 * Exercises two member-centre lists built from rows put straight into the store. The favourites
 * test seeds twelve type-1 rows and one type-2 row and waits for the first page. It then scrolls
 * to the bottom and swipes up to load the second page, deletes a row, and switches tabs to the
 * other type. The recommendations test links one new member to the signed-in one and checks that
 * only that member is listed and that their profile opens. It then opens the profile of an
 * unrelated member and expects a refusal toast.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.CollectionAdapter;
import com.fenvatro.microcar.respon.bean.BeanCollectionRespon;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends MemberCentreCase {

	/**
	 * Every row shares TargetID 9000 and the same prices. Only the member, type and name differ,
	 * and the names show each row's position.
	 */
	static void favourite(JSONObject member, int type, String name) {
		JSONObject row = new JSONObject();
		row.put("MemberID", member.getIntValue("ID"));
		row.put("Type", type);
		row.put("TargetID", 9000);
		row.put("Name", name);
		row.put("Price", 100);
		row.put("SalePrice", "100");
		insert("favorites", row);
	}

	/**
	 * The pull-to-refresh list may wrap the adapter in a header adapter, so the inner
	 * CollectionAdapter is unwrapped before use.
	 */
	static CollectionAdapter favourites(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return (CollectionAdapter) (adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	static String name(ListView list, int position) {
		return ((BeanCollectionRespon) favourites(list).getItem(position)).Name;
	}

	/**
	 * Polls until the adapter exists, holds the given count and starts with the given name. The
	 * adapter is checked for null first because favourites would hand back null and getCount would
	 * then throw.
	 */
	static void waitForFavourites(final ListView list, final int count, final String first) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && favourites(list).getCount() == count
						&& first.equals(name(list, 0));
			}
		});
	}

	@Test
	public void pagesThroughFavouritesAndDeletesOne() {
		JSONObject member = signedIn("冯一");
		for (int i = 1; i <= 12; i++) {
			favourite(member, 1, "收藏" + i);
		}
		favourite(member, 2, "车载充电器");
		MyCollectionActivity activity = Robolectric.setupActivity(MyCollectionActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		ListView list = pull.getRefreshableView();
		// The first page holds ten rows, newest first, so the last row inserted leads.
		waitForFavourites(list, 10, "收藏12");

		// pulled up at the end of the list: the next page comes after the first
		final ListView rows = list;
		// Scrolls half a list height on each poll until the last row is visible, because the
		// pull-up only loads more once the list is at its end.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				rows.scrollListBy(rows.getHeight() / 2);
				return rows.getLastVisiblePosition() == rows.getCount() - 1;
			}
		});
		// A drag at x 100 from near the bottom to near the top pulls the list up and asks for the
		// next page.
		swipe(pull, 100, 100, pull.getHeight() - 10, 10);
		waitForFavourites(list, 12, "收藏12");
		// The second page is appended, giving twelve rows with the first one inserted last, at
		// index 11.
		assertEquals("收藏1", name(list, 11));

		// The delete button sits on the row view, so the view is built through the adapter rather
		// than looked up in the list.
		favourites(list).getView(0, null, list).findViewById(R.id.delete_address).performClick();
		waitForToast("取消收藏成功");
		// After the delete, the list reloads as a ten-row first page, now led by the next name.
		waitForFavourites(list, 10, "收藏11");
		synchronized (Store.class) {
			// Twelve of the member's thirteen seeded rows remain after the delete. The read takes
			// the same lock that insert uses.
			assertEquals(12, Store.where("favorites", "MemberID", member.getIntValue("ID")).size());
		}

		// This tab lists type-2 rows, which here is only the one seeded separately.
		activity.findViewById(R.id.goods_collection).performClick();
		waitForFavourites(list, 1, "车载充电器");
	}

	@Test
	public void showsTheMembersIRecommendedAndTheirProfiles() {
		JSONObject me = signedIn("陈一");
		JSONObject friend = member("陈二");
		friend.put("RecommendMemberID", me.getIntValue("ID"));
		friend.put("Priority", 2);
		// Only the friend points at the signed-in member, so the list waits for exactly one child.
		JSONObject stranger = member("陈三");
		RemembershipActivity activity = Robolectric.setupActivity(RemembershipActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.remembership_lv);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() == 1;
			}
		});
		assertEquals("会员名称：陈二",
				((TextView) list.getChildAt(0).findViewById(R.id.item_remembership_name)).getText());
		// Clicking the row starts the profile screen, and that intent is then used to build the
		// screen directly.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, detail).setup().get();
		assertEquals("推荐会员详情", ((TextView) profile.findViewById(R.id.tv_title)).getText());
		waitForText((TextView) profile.findViewById(R.id.tv_name), "陈二");

		// A profile intent that carries an unrelated member's ID must be refused with a toast.
		Intent other = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
				.putExtra("MemberID", stranger.getIntValue("ID"));
		Robolectric.buildActivity(UserInfoActivity.class, other).setup();
		waitForToast("无权查看该会员");
	}
}
