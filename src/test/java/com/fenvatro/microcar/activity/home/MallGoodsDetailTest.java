/*
 * Covers the goods detail screen and its attribute dialog, where a kind is chosen by attribute
 * values and a count before it is added to the cart. detail opens the screen for a goods ID and
 * waits until the title matches the goods' Name in Store, so every test starts on a loaded page.
 * pick taps one value in the dialog's attribute grid. The member's cart rows in the store then
 * show the GoodsID, the chosen kind as SaleProp and the count.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Mall.dialog;
import static com.fenvatro.microcar.Mall.rows;
import static com.fenvatro.microcar.Mall.started;
import static com.fenvatro.microcar.Mall.waitForText;
import static com.fenvatro.microcar.Members.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.widget.MyGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class MallGoodsDetailTest extends StandInTestCase {

	static MallGoodsdetailActivity detail(int goodsId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallGoodsdetailActivity.class)
				.putExtra("GoodsId", goodsId);
		MallGoodsdetailActivity detail = Robolectric.buildActivity(MallGoodsdetailActivity.class, intent)
				.setup().get();
		waitForText(detail.getWindow().getDecorView(), R.id.tv_goodsTitle,
				Store.byId("goods", goodsId).getString("Name"));
		return detail;
	}

	/** Picks value `value` of attribute `attribute` in the open attribute dialog. */
	static void pick(Dialog dialog, int attribute, int value) {
		ListView attributes = (ListView) dialog.findViewById(R.id.lv_Attribute);
		// Attributes are the rows of the list and values are the cells of each row's grid, both
		// counted from 0.
		MyGridView values = (MyGridView) row(attributes, attribute).findViewById(R.id.gridView_Attribute);
		row(values, value).findViewById(R.id.text_item).performClick();
	}

	@Test
	public void showsTheGoodsAndPutsTheChosenKindInTheCart() {
		JSONObject member = signInNew("买家");
		MallGoodsdetailActivity detail = detail(1);
		assertEquals("高清行车记录仪", text(detail, R.id.tv_goodsTitle));
		assertEquals("￥299.00", text(detail, R.id.tv_SalePrice));
		assertEquals("选择 颜色 版本", text(detail, R.id.tv_shuxing));
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.linearlayout);
		// The two comments are waited for before they are read.
		waitFor(() -> comments.getChildCount() == 2);
		assertEquals("商品评价（2）", text(detail, R.id.tv_Others_evaluation));
		assertEquals("138****8000", text(comments.getChildAt(0), R.id.tv_name));
		assertEquals("安装方便，发货快。", text(comments.getChildAt(0), R.id.tv_content));

		detail.findViewById(R.id.tv_add_shopping).performClick();
		Dialog dialog = dialog();
		View sheet = dialog.getWindow().getDecorView();
		// Adding before every attribute has a value picked is refused with a toast.
		dialog.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		waitForToast("请选择完属性");

		pick(dialog, 0, 0); // 黑色
		pick(dialog, 1, 1); // 高清版
		// With both attributes picked, the kind is priced at 399.00 with 5 in stock, and one
		// add_btn tap takes the count from 1 to 2.
		waitForText(sheet, R.id.tv_SalePrice, "399.00");
		assertEquals("库存5件", text(sheet, R.id.tv_Stock));
		dialog.findViewById(R.id.add_btn).performClick();
		assertEquals("2", text(sheet, R.id.kuang));
		dialog.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		waitForToast("添加成功");
		assertFalse(dialog.isShowing());
		List<JSONObject> cart = rows("carts", member);
		assertEquals(1, cart.size());
		assertEquals(1, cart.get(0).getIntValue("GoodsID"));
		// SaleProp holds the chosen kind, here 101:202.
		assertEquals("101:202", cart.get(0).getString("SaleProp"));
		assertEquals(2, cart.get(0).getIntValue("Count"));
	}

	/** Stock is per kind: a sold-out kind, and more than is left in all, are refused. */
	@Test
	public void refusesWhatIsNotInStock() {
		JSONObject member = signInNew("买家");
		MallGoodsdetailActivity detail = detail(1);
		detail.findViewById(R.id.tv_shuxing).performClick();
		Dialog dialog = dialog();
		View sheet = dialog.getWindow().getDecorView();
		// Values are picked version first and colour second, showing that either order reaches a
		// kind; this kind has 0 in stock.
		pick(dialog, 1, 0); // 标准版
		pick(dialog, 0, 1); // 白色
		waitForText(sheet, R.id.tv_Stock, "库存0件");
		dialog.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		waitForToast("库存不足");
		// A refused add leaves the dialog open and the cart empty.
		assertTrue(dialog.isShowing());
		assertTrue(rows("carts", member).isEmpty());

		pick(dialog, 1, 1); // 白色 高清版: 3 left
		waitForText(sheet, R.id.tv_Stock, "库存3件");
		// Three taps take the count from 1 to 4, one over the 3 left, so the add is refused; one
		// reduce_btn tap brings it to 3, and then it goes in.
		for (int i = 0; i < 3; i++) {
			dialog.findViewById(R.id.add_btn).performClick();
		}
		// Clears the toasts already shown, so the wait below needs a new shortage toast rather
		// than the one from the sold-out kind.
		ShadowToast.reset();
		dialog.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		waitForToast("库存不足");
		dialog.findViewById(R.id.reduce_btn).performClick();
		dialog.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		waitForToast("添加成功");
		assertEquals(3, rows("carts", member).get(0).getIntValue("Count"));
	}

	/** Signed out, adding asks to sign in; a goods with no attributes needs no choice. */
	@Test
	public void asksToSignInThenAddsPlainGoods() {
		MallGoodsdetailActivity detail = detail(2);
		// A goods with no attributes asks only for a count.
		assertEquals("选择数量", text(detail, R.id.tv_shuxing));
		detail.findViewById(R.id.tv_add_shopping).performClick();
		Dialog dialog = dialog();
		dialog.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		// Signed out, adding starts the sign-in screen. After signing in, the same dialog adds the
		// goods, and SaleProp is empty.
		assertEquals(LoginActivity.class.getName(), started(detail).getComponent().getClassName());

		JSONObject member = signInNew("买家");
		dialog.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		waitForToast("添加成功");
		assertEquals("", rows("carts", member).get(0).getString("SaleProp"));
	}
}
