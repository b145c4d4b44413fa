/*
 * Walks the mall from its category screen to a goods list. Choosing a top category and then a
 * child opens the goods list titled with the child, and a keyword search opens the same list under
 * a search title. Each step that would start another screen is picked up with started, and the
 * test builds the goods list from that intent. The list's order is then changed through the filter
 * dialog and read back as goods names.
 */
package com.fenvatro.microcar.activity.home;

import static com.fenvatro.microcar.Mall.dialog;
import static com.fenvatro.microcar.Mall.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsListRespon;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MallCategoryTest extends StandInTestCase {

	/**
	 * Builds and shows the goods list from the intent the previous screen started.
	 */
	static GetGoodsList goodsList(Intent intent) {
		return Robolectric.buildActivity(GetGoodsList.class, intent).setup().get();
	}

	/**
	 * Reads the Name of each goods the grid's adapter holds, in display order.
	 */
	static List<String> names(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((BeanGetGoodsListRespon) grid.getAdapter().getItem(i)).Name);
		}
		return names;
	}

	/** 汽车用品 > 车载电器, then the goods by price, high first, from the filter dialog. */
	@Test
	public void browsesACategoryAndOrdersByPrice() {
		MallCategoryActivity category = Robolectric.setupActivity(MallCategoryActivity.class);
		ListView top = (ListView) category.findViewById(R.id.Shoplist_onelist2);
		// Each list is waited on for its row count before any row is read or clicked.
		waitForRows(top, 2);
		assertEquals("汽车用品", text(row(top, 0), R.id.tv_value));
		row(top, 0).performClick();
		GridView children = (GridView) category.findViewById(R.id.Shoplist_twolist2);
		waitForRows(children, 3);
		assertEquals("车载电器", text(row(children, 0), R.id.tv_value));
		row(children, 0).performClick();

		GetGoodsList goods = goodsList(started(category));
		assertEquals("车载电器", text(goods, R.id.tv_title));
		GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.goods_list)).getRefreshableView();
		waitForRows(grid, 3);
		assertEquals("[高清行车记录仪, 车载快充充电器, 胎压监测器]", names(grid).toString());

		goods.findViewById(R.id.text4).performClick();
		Dialog filter = dialog();
		ListView orders = (ListView) filter.findViewById(R.id.listView1);
		assertEquals("从高到低", text(row(orders, 1), R.id.textview));
		row(orders, 1).performClick();
		assertFalse(filter.isShowing());
		assertEquals("价格降序", text(goods, R.id.text4));
		// The price-descending list starts with the same goods as the default one, so the wait
		// also checks the third name; only then has the reordered list arrived.
		waitFor(() -> names(grid).get(0).equals("高清行车记录仪") && names(grid).get(2).equals("车载快充充电器"));
		assertEquals("[高清行车记录仪, 胎压监测器, 车载快充充电器]", names(grid).toString());

		// popularity, low first: straight from the dialog's own header
		goods.findViewById(R.id.text2).performClick();
		// Tapping the dialog's own header, not one of its rows, picks popularity ascending.
		dialog().findViewById(R.id.text2).performClick();
		assertEquals("人气升序", text(goods, R.id.text2));
		waitFor(() -> names(grid).get(0).equals("胎压监测器"));
		assertEquals("[胎压监测器, 高清行车记录仪, 车载快充充电器]", names(grid).toString());
	}

	/** A keyword typed on the category screen lists the goods whose names hold it. */
	@Test
	public void searchesByKeywordFromTheCategoryScreen() {
		MallCategoryActivity category = Robolectric.setupActivity(MallCategoryActivity.class);
		EditText search = (EditText) category.findViewById(R.id.et_search);
		search.requestFocus();
		// The shadow's current focus is set as well, so the activity sees the field as focused
		// when the search action fires.
		shadowOf(category).setCurrentFocus(search);
		search.setText("机油");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		GetGoodsList goods = goodsList(started(category));
		assertEquals("商品分类搜索", text(goods, R.id.tv_title));
		GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.goods_list)).getRefreshableView();
		waitForRows(grid, 2);
		assertEquals("[全合成机油 4L, 机油滤芯]", names(grid).toString());
	}
}
