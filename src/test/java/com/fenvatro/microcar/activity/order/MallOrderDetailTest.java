/*
 * Drives the mall order detail, refund and comment screens, each test seeding its own order for a
 * newly signed-in member and reaching the screen the way a user would, from a key on the order's
 * row in the list. open chains OrderMallTest's helpers: the tab must first list exactly this
 * order, then the key is pressed and the captured intent is built into the target screen. The
 * tests then read results back from the order's JSON map, whose status and fields they see change,
 * and from table membership in Store after deletes.
 */
package com.fenvatro.microcar.activity.order;

import static com.fenvatro.microcar.Mall.order;
import static com.fenvatro.microcar.Mall.settle;
import static com.fenvatro.microcar.Mall.started;
import static com.fenvatro.microcar.Mall.waitForText;
import static com.fenvatro.microcar.Members.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class MallOrderDetailTest extends StandInTestCase {

	/** The screen that a key of the order's row on the order list's tab opens. */
	static <T extends Activity> T open(Class<T> screen, JSONObject order, int tab, int key) {
		// A fresh list screen on the wanted tab; the next line needs the tab to list only this
		// order, so the member must have no other order on it.
		OrderMallActivity list = OrderMallTest.orders(tab);
		OrderMallTest.waitForTab(list, tab, order);
		OrderMallTest.click(list, tab, order, key);
		// The intent the click fired; the class check fails early if the key opened some other
		// screen.
		Intent intent = started(list);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Robolectric does not launch started activities itself, so the intent is replayed into a
		// new activity, which setup brings through create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Changes the given map in place and returns it, so a call can wrap order(...) directly.
	 */
	static JSONObject shipped(JSONObject order) {
		order.putAll(JSONObject.parseObject("{'LogisticsCode':'shunfeng','LogisticsName':'顺丰速运',"
				+ "'Tracks':[{'Time':'2026-02-02 09:00:00','Text':'商家已发货'}]}"));
		// The tracking number is built from the order number, e.g. OrderNo 123 gives SF123, and
		// the detail screen must show it after its label.
		order.put("LogisticsNo", "SF" + order.getString("OrderNo"));
		return order;
	}

	@Test
	public void showsTheOrderAndItsParcel() {
		JSONObject order = shipped(order(signInNew("买家"), 30, 5, 1, 6, 2));
		// The order is reached from tab 3, where the row's centre key opens the detail.
		GetMallOrderDetailsInfo detail = open(GetMallOrderDetailsInfo.class, order, 3, R.id.tv_center);
		ListView goods = (ListView) detail.findViewById(R.id.listView1);
		// The detail loads asynchronously, so the state label is awaited before any other field is
		// checked.
		waitForText(detail.getWindow().getDecorView(), R.id.order_state, "待收货");
		assertEquals("收货人：李四", text(detail, R.id.address_consignee_name));
		assertEquals("收货地址：北京市北京市朝阳区建国路8号", text(detail, R.id.tv_address));
		assertEquals("￥346.00", text(detail, R.id.tv_goodsPrice));
		assertEquals("交易号：" + order.getString("LogisticsNo"), text(detail, R.id.jiaoyihao));
		// header, two goods, footer
		assertEquals(4, goods.getAdapter().getCount());
		// Index 2 is the second goods row, since index 0 is the header.
		assertEquals("x2", text(row(goods, 2), R.id.tv_count));
		// not over yet: delete is refused
		detail.findViewById(R.id.tv_left).performClick();
		// settle lets the refused delete finish its round trip before checking that the screen
		// stayed and the order is still stored.
		settle();
		assertFalse(detail.isFinishing());
		assertTrue(Store.table("mallOrders").contains(order));

		detail.findViewById(R.id.tv_center).performClick();
		// The detail's centre key opens the tracking screen; its intent is taken with started and
		// built by hand.
		GetLogisticsMallOrder parcel = Robolectric.buildActivity(GetLogisticsMallOrder.class,
				started(detail)).setup().get();
		assertEquals("订单编号：" + order.getString("OrderNo"), text(parcel, R.id.order));
		WebView page = (WebView) parcel.findViewById(R.id.webview);
		// The page address is set after an asynchronous load, so the shadow is polled until it has
		// recorded one.
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The query carries the carrier code from LogisticsCode as type and LogisticsNo as postid.
		assertEquals("http://api.rentals.example/mall/logistics?type=shunfeng&postid="
				+ order.getString("LogisticsNo"), shadowOf(page).getLastLoadedUrl());
	}

	/** A paid order can ask for its money back, with a reason; a finished one can only go. */
	@Test
	public void refundsAPaidOrderAndDeletesAFinishedOne() {
		JSONObject member = signInNew("买家");
		JSONObject order = order(member, 20, 4, 1);
		// A status 20 order shows on tab 2, where the row's right key opens the refund form.
		ApplyOrderReturn refund = open(ApplyOrderReturn.class, order, 2, R.id.tv_right);
		// The first submit has no reason and must be refused with the prompt toast.
		refund.findViewById(R.id.tv_right_detail).performClick();
		waitForToast("请填写退款理由");
		((EditText) refund.findViewById(R.id.remark)).setText("尺寸不合适");
		refund.findViewById(R.id.tv_right_detail).performClick();
		// The form finishing marks success; only then are the new status and the reason checked on
		// the order map.
		waitFor(() -> refund.isFinishing());
		assertEquals(50, order.getIntValue("OrderStatus"));
		assertEquals("尺寸不合适", order.getString("ReturnRemark"));

		// done: the detail screen still offers a refund, which is refused, and delete
		JSONObject done = order(member, 40, 4, 1);
		// A status 40 order is reached from tab 4 through the row's left key.
		GetMallOrderDetailsInfo detail = open(GetMallOrderDetailsInfo.class, done, 4, R.id.tv_left);
		ListView goods = (ListView) detail.findViewById(R.id.listView1);
		// Three rows: header, the one goods row, footer, so index 2 below is the footer.
		waitForRows(goods, 3);
		// the footer's key (each goods row holds a label of the same id)
		row(goods, 2).findViewById(R.id.tuikuang).performClick();
		ApplyOrderReturn refused = Robolectric.buildActivity(ApplyOrderReturn.class, started(detail))
				.setup().get();
		((EditText) refused.findViewById(R.id.remark)).setText("不想要了");
		refused.findViewById(R.id.tv_right_detail).performClick();
		// The refusal keeps the form open and leaves the order's status at 40.
		waitForToast("该订单不能申请退款");
		assertFalse(refused.isFinishing());
		assertEquals(40, done.getIntValue("OrderStatus"));
		// The detail's left key deletes the finished order, which closes the screen and leaves the
		// table.
		detail.findViewById(R.id.tv_left).performClick();
		waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		assertFalse(Store.table("mallOrders").contains(done));
	}

	@Test
	public void commentsOnEachReceivedGoods() {
		JSONObject member = signInNew("买家");
		JSONObject order = order(member, 40, 8, 1, 9, 1);
		JSONArray lines = order.getJSONArray("Lines");
		// Counting first makes the new comment's index equal to this count, whatever the seed
		// already holds for goods 9.
		int comments = Store.where("goodsComments", "GoodsID", 9).size();
		AddGoodsComment comment = open(AddGoodsComment.class, order, 4, R.id.tv_right);
		ListView goods = (ListView) comment.findViewById(R.id.listView1);
		// One row per goods line, with no header or footer on this screen.
		waitForRows(goods, 2);
		((EditText) row(goods, 0).findViewById(R.id.addgoodscomment)).setText("很好用");
		comment.findViewById(R.id.tv_right_detail).performClick();
		// With only the first line filled, the submit is refused with a toast naming the goods
		// still lacking a comment.
		waitForToast("车载香薰 商品未添加评论内容，说点什么吧！");
		// with the second still unsaid nothing goes out and the screen stays
		settle();
		// The refused submit must not mark even the filled line as commented.
		assertEquals(0, lines.getJSONObject(0).getIntValue("IsComment"));
		assertFalse(comment.isFinishing());

		((EditText) row(goods, 1).findViewById(R.id.addgoodscomment)).setText("味道清淡");
		comment.findViewById(R.id.tv_right_detail).performClick();
		waitFor(() -> comment.isFinishing());
		// Both lines are marked only after a submit in which every line has text.
		assertEquals(1, lines.getJSONObject(0).getIntValue("IsComment"));
		assertEquals(1, lines.getJSONObject(1).getIntValue("IsComment"));
		// get(comments) is the first comment stored after the count, assuming nothing else adds
		// one in between.
		JSONObject last = Store.where("goodsComments", "GoodsID", 9).get(comments);
		assertEquals("味道清淡", last.getString("CommentContent"));
		assertEquals(member.get("ID"), last.get("MemberID"));

		// all said: the order leaves the tab of orders to comment
		OrderMallActivity list = OrderMallTest.orders(4);
		// settle lets the new list load before its numbers are read.
		settle();
		assertFalse(OrderMallTest.shown(list, 4).contains(order.getString("OrderNo")));
	}
}
