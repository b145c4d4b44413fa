/*
 * Covers the seeded member's money screens: balance and points with their income and expense
 * lists, withdrawal, and membership upgrade. Each test signs in the seeded member, drives the
 * screens with clicks, and waits for data that arrives after setup. It checks both the screen text
 * and the rows the screens leave in the store. The next helper follows a screen change by taking
 * the shadow's next started intent and building the named activity from it, so a test moves
 * between screens without a real task stack. Tests that change shared seeded rows restore them in
 * finally blocks.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends StandInTestCase {

	/** The latest dialog is showing with the message. */
	public static boolean dialogSays(String message) {
		// Looks only at the most recently created alert dialog, and only while it is still
		// showing, so an older dialog with the same message never matches.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing()
				&& message.equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	/**
	 * Asserts that the next started screen has the given class, then builds and sets it up from
	 * that same intent so its extras reach it.
	 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void showsBalancesAndTheirIncomeAndExpenses() {
		Members.signIn(Members.SEEDED);
		MemberAccountBalanceActivity account = Robolectric.setupActivity(MemberAccountBalanceActivity.class);
		// The balance text arrives asynchronously. The other two amounts are read right after it,
		// on the assumption that they arrive together.
		waitFor(() -> text(account, R.id.ye_price).length() > 0);
		assertEquals("500.00", text(account, R.id.price_value));
		assertEquals("0.00", text(account, R.id.dj_price));
		account.findViewById(R.id.tv_shouzi).performClick();
		IncomeExpensesDetail detail = next(account, IncomeExpensesDetail.class);
		final ListView list = (ListView) detail.findViewById(R.id.in_ex_value);
		waitFor(() -> list.getAdapter() != null);
		// the income, newest first
		assertEquals(2, list.getAdapter().getCount());
		View refund = row(list, 0);
		assertEquals("订单退款", text(refund, R.id.bd_notice));
		assertEquals("+50.00", text(refund, R.id.bd_jine));
		assertEquals("订单号：2016042009100003", text(refund, R.id.order_number));
		assertEquals("2016-04-20 09:10:00", text(refund, R.id.bd_time));
		// Income rows hide the consumer-name field, while the expense row below fills it in.
		assertEquals(View.GONE, refund.findViewById(R.id.order_name).getVisibility());
		// The adapter is kept so the switch to expenses can be detected as a new adapter instance
		// rather than a changed count.
		final ListAdapter income = list.getAdapter();
		detail.findViewById(R.id.expenses_detail).performClick();
		waitFor(() -> list.getAdapter() != income);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("-150.00", text(row(list, 0), R.id.bd_jine));
		assertEquals("消费人姓名：张三", text(row(list, 0), R.id.order_name));

		MemberIntegralBalanceActivity score = Robolectric.setupActivity(MemberIntegralBalanceActivity.class);
		// The points screen shows the total with a unit suffix, and the wait compares the whole
		// string.
		waitFor(() -> "120 分".equals(text(score, R.id.price_value)));
		score.findViewById(R.id.tv_shouzi).performClick();
		IncomeExpensesDetail scores = next(score, IncomeExpensesDetail.class);
		final ListView scoreList = (ListView) scores.findViewById(R.id.in_ex_value);
		waitFor(() -> scoreList.getAdapter() != null);
		assertEquals(2, scoreList.getAdapter().getCount());
		assertEquals("+40", text(row(scoreList, 0), R.id.bd_jine));
		assertEquals("140", text(row(scoreList, 0), R.id.yu_e));
		// Points rows show a per-row balance and hide the order-number field.
		assertEquals(View.GONE, row(scoreList, 0).findViewById(R.id.order_number).getVisibility());
	}

	@Test
	public void withdrawsWithinTheAvailableAmountOnly() {
		Members.signIn(Members.SEEDED);
		// The seeded account row is held so the finally block can reset its Frozen field, which
		// the accepted withdrawal raises.
		JSONObject account = Store.where("accounts", "MemberID", 1).get(0);
		try {
			// The controller is kept so the balance screen can be paused and resumed later to
			// reload.
			ActivityController<MemberAccountBalanceActivity> controller = Robolectric
					.buildActivity(MemberAccountBalanceActivity.class).setup();
			final MemberAccountBalanceActivity balance = controller.get();
			waitFor(() -> "500.00".equals(text(balance, R.id.ye_price)));
			balance.findViewById(R.id.tv_tixian).performClick();
			WithdrawsCashActivity cash = next(balance, WithdrawsCashActivity.class);
			assertEquals("可提现金额：500.00 元", text(cash, R.id.tixian));
			((EditText) cash.findViewById(R.id.jine)).setText("600");
			((EditText) cash.findViewById(R.id.name)).setText("张三");
			((EditText) cash.findViewById(R.id.kahao)).setText("6222020200001234567");
			((EditText) cash.findViewById(R.id.yinhang)).setText("工商银行");
			cash.findViewById(R.id.next).performClick();
			// 600 is more than the 500.00 available, so the screen refuses with a toast, stays
			// open and writes no apply row.
			waitForToast("提现金额超出可用余额");
			assertFalse(cash.isFinishing());
			assertTrue(Store.table("cashApplies").isEmpty());

			((EditText) cash.findViewById(R.id.jine)).setText("120.5");
			cash.findViewById(R.id.next).performClick();
			waitForToast("提现申请已提交");
			assertTrue(cash.isFinishing());
			JSONObject apply = Store.table("cashApplies").get(0);
			assertEquals("120.50", apply.getString("Money"));
			assertEquals("6222020200001234567", apply.getString("BankNo"));
			assertEquals(0, apply.getIntValue("Status"));

			// Pausing and resuming the balance screen makes it load again. The available amount
			// drops by the frozen sum (500.00 - 120.50 = 379.50), while the total stays at 500.00.
			controller.pause().resume();
			waitFor(() -> "379.50".equals(text(balance, R.id.ye_price)));
			assertEquals("120.50", text(balance, R.id.dj_price));
			assertEquals("500.00", text(balance, R.id.price_value));
		} finally {
			account.put("Frozen", 0);
			// Clears every apply row, so a later run again finds the table empty, as its first
			// check requires.
			Store.table("cashApplies").clear();
		}
	}

	@Test
	public void upgradeMakesARechargeOrderThatStaysUnpaid() {
		Members.signIn(Members.SEEDED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberUpgradeActivity.class)
				.putExtra("Level_id", 1);
		final MemberUpgradeActivity upgrade = Robolectric.buildActivity(MemberUpgradeActivity.class,
				intent).setup().get();
		waitFor(() -> "白金会员".equals(text(upgrade, R.id.vip_three)));
		assertEquals("黄金会员", text(upgrade, R.id.vip_two));
		assertEquals("钻石会员", text(upgrade, R.id.vip_four));
		// Tapping vip_three picks tier 3, as the order's LevelID below shows, at a price of
		// 500.00.
		upgrade.findViewById(R.id.vip_three).performClick();
		assertEquals("500.00", text(upgrade, R.id.edit_vip_money));
		upgrade.findViewById(R.id.pay_zhifubao).performClick();
		// Choosing a payment way makes its tick visible. The commit then leaves an order and a
		// payment behind even though the payment fails with a dialog.
		assertEquals(View.VISIBLE, upgrade.findViewById(R.id.pay_zhifubao_choose).getVisibility());
		upgrade.findViewById(R.id.vip_commit).performClick();
		waitFor(() -> dialogSays("支付失败"));

		List<JSONObject> orders = Store.table("rechargeOrders");
		// The newest recharge order is the table's last row.
		JSONObject order = orders.get(orders.size() - 1);
		assertEquals(3, order.getIntValue("LevelID"));
		assertEquals(0, order.getIntValue("Status"));
		List<JSONObject> payments = Store.where("payments", "OrderNo", order.getString("OrderNo"));
		assertEquals("alipay", payments.get(0).getString("Way"));
		assertEquals("500.00", payments.get(0).getString("Amount"));
		// The payment stays unpaid and the member stays at LevelID 1, so a failed payment grants
		// no tier.
		assertFalse(payments.get(0).getBooleanValue("Paid"));
		assertEquals(1, Store.byId("members", 1).getIntValue("LevelID"));
		assertFalse(upgrade.isFinishing());
	}

	@Test
	public void upgradeNeedsATierAndOnlyGoesUp() {
		Members.signIn(Members.SEEDED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberUpgradeActivity.class)
				.putExtra("Level_id", 1);
		final MemberUpgradeActivity upgrade = Robolectric.buildActivity(MemberUpgradeActivity.class,
				intent).setup().get();
		waitFor(() -> "黄金会员".equals(text(upgrade, R.id.vip_two)));
		// The row count before any attempt, compared at the end to show that neither rejected
		// commit adds an order.
		int orders = Store.table("rechargeOrders").size();
		// Committing with no tier picked only shows a toast.
		upgrade.findViewById(R.id.vip_commit).performClick();
		waitForToast("请选择要升级的会员等级");
		// the member has become gold elsewhere since the screen opened
		Store.byId("members", 1).put("LevelID", 2);
		// The finally block restores LevelID 1 so other tests see the seeded tier, even if the
		// toast never comes.
		try {
			upgrade.findViewById(R.id.vip_two).performClick();
			upgrade.findViewById(R.id.pay_yinlian).performClick();
			upgrade.findViewById(R.id.vip_commit).performClick();
			// With the member now at LevelID 2, tier 2 is no longer an upgrade and is refused.
			waitForToast("只能升级到更高的会员等级");
		} finally {
			Store.byId("members", 1).put("LevelID", 1);
		}
		assertEquals(orders, Store.table("rechargeOrders").size());
	}
}
