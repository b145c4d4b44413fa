/*
 * Exercises the cart screen: changing counts, deleting lines in edit mode, and settling the chosen
 * lines toward checkout. The helpers reach the cart adapter inside the pull-to-refresh list and
 * redraw a line's view from it, so a check can read either a view already shown or a fresh one.
 * Counts are read back from the cart rows that Mall.cart made, and the checkout intent carries the
 * IDs of the chosen lines.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Mall.cart;
import static com.fenvatro.microcar.Mall.rows;
import static com.fenvatro.microcar.Mall.settle;
import static com.fenvatro.microcar.Mall.started;
import static com.fenvatro.microcar.Mall.waitForText;
import static com.fenvatro.microcar.Members.signInNew;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.adapter.GoodsShoppingCarAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MallShoppingCartTest extends StandInTestCase {

	static ListView lines(MallShoppingCartActivity cart) {
		return ((PullToRefreshListView) cart.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static GoodsShoppingCarAdapter adapter(MallShoppingCartActivity cart) {
		// The pull-to-refresh list wraps the cart adapter in a HeaderViewListAdapter. Before an
		// adapter is set this is null and adapter returns null, which waitForLines checks first.
		HeaderViewListAdapter list = (HeaderViewListAdapter) lines(cart).getAdapter();
		return list == null ? null : (GoodsShoppingCarAdapter) list.getWrappedAdapter();
	}

	static View line(MallShoppingCartActivity cart, int position) {
		// Builds a fresh view for the position with no convertView, so it shows the adapter's
		// current data.
		return adapter(cart).getView(position, null, lines(cart));
	}

	static void waitForLines(MallShoppingCartActivity cart, int count) {
		waitFor(() -> adapter(cart) != null && adapter(cart).getCount() == count);
	}

	@Test
	public void changesACountDeletesALineAndSettlesTheChosenOnes() {
		JSONObject member = signInNew("买家");
		JSONObject charger = cart(member, 2, "", 1);
		JSONObject cushion = cart(member, 3, "104", 2);
		JSONObject tyre = cart(member, 7, "105", 1);
		MallShoppingCartActivity cart = Robolectric.setupActivity(MallShoppingCartActivity.class);
		waitForLines(cart, 3);
		View first = line(cart, 0);
		assertEquals("车载快充充电器", text(first, R.id.tv_title));
		assertEquals("颜色:黑色", text(line(cart, 1), R.id.tv_propname));
		assertEquals("￥219.00", text(line(cart, 1), R.id.tv_price));
		first.findViewById(R.id.add_btn).performClick();
		first.findViewById(R.id.add_btn).performClick(); // before the answer: asks for 2 again
		waitForText(first, R.id.kuang, "2");
		// After settle the count is 2, not 3, and the stored cart row agrees.
		settle();
		assertEquals("2", text(first, R.id.kuang));
		assertEquals("2", text(line(cart, 0), R.id.kuang)); // a redraw keeps the new count
		assertEquals(2, charger.getIntValue("Count"));
		line(cart, 1).findViewById(R.id.reduce_btn).performClick();
		// One reduce takes the cushion from 2 to 1, both in its stored row and in a redrawn line.
		waitFor(() -> cushion.getIntValue("Count") == 1 && text(line(cart, 1), R.id.kuang).equals("1"));

		// the tyre goes, in edit mode
		cart.findViewById(R.id.tv_right_detail).performClick();
		// tv_right_detail toggles edit mode, turning bt_submit into delete; toggling it back
		// returns it to settling.
		assertEquals("删除", text(cart, R.id.bt_submit));
		line(cart, 2).findViewById(R.id.check_goods).performClick();
		cart.findViewById(R.id.bt_submit).performClick();
		waitForLines(cart, 2);
		// Deleting the checked tyre leaves the charger and cushion rows, in that order.
		assertEquals(Arrays.asList(charger, cushion), rows("carts", member));
		cart.findViewById(R.id.tv_right_detail).performClick();
		assertEquals("去结算", text(cart, R.id.bt_submit));

		// the chosen lines' total, and on to the order
		line(cart, 0).findViewById(R.id.check_goods).performClick();
		line(cart, 1).findViewById(R.id.check_goods).performClick();
		// The total counts checked lines only: 2 chargers at 59 and 1 cushion at 219 make 337.0.
		waitForText(cart.getWindow().getDecorView(), R.id.tv_goodsSum, "商品总额:￥337.0");
		cart.findViewById(R.id.bt_submit).performClick();
		Intent order = started(cart);
		assertEquals(MallGetPrepayOrderInfoActivity.class.getName(), order.getComponent().getClassName());
		// The IDs are compared as sets, so the order they appear in within CartIds does not
		// matter.
		assertEquals(new HashSet<String>(Arrays.asList(charger.getString("ID"), cushion.getString("ID"))),
				new HashSet<String>(Arrays.asList(order.getStringExtra("CartIds").split(","))));
	}

	/** A count stays within 1 and the stock; nothing chosen, nothing settles. */
	@Test
	public void keepsCountsWithinOneAndTheStock() {
		JSONObject member = signInNew("买家");
		JSONObject cushion = cart(member, 3, "104", 8);
		JSONObject charger = cart(member, 2, "", 1);
		MallShoppingCartActivity cart = Robolectric.setupActivity(MallShoppingCartActivity.class);
		waitForLines(cart, 2);
		// Adding beyond the stock and reducing below 1 are both refused with a toast, and the
		// stored counts stay at 8 and 1.
		line(cart, 0).findViewById(R.id.add_btn).performClick();
		waitForToast("库存不足");
		line(cart, 1).findViewById(R.id.reduce_btn).performClick();
		waitForToast("商品数量已经为1");
		assertEquals(8, cushion.getIntValue("Count"));
		assertEquals(1, charger.getIntValue("Count"));
		// With no line checked, settling toasts and starts no screen.
		cart.findViewById(R.id.bt_submit).performClick();
		waitForToast("请选择商品");
		assertEquals(null, started(cart));
	}
}
