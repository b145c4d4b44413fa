package com.fenvatro.microcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import rentals.Store;

/** Fixtures and screen steps the mall tests share: each test signs in a member of its own (Members). */
public class Mall extends StandInTestCase {

	/** Idles the main looper for a while: for answers that change nothing on the screen. */
	public static void settle() {
		// The condition turns true only once 500 ms of wall-clock time have passed, so waitFor
		// keeps going until then.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Waits until the view's text reads so. */
	public static void waitForText(View root, int id, String text) {
		// The view's presence is checked first, so text() is called only for a view that exists.
		waitFor(() -> root.findViewById(id) != null && text.equals(text(root, id)));
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A mall order of the member in the given state, for goods ID:count pairs. */
	public static JSONObject order(JSONObject member, int status, int... goodsAndCounts) {
		// New line IDs start above 1000 and above every line ID already in mallOrders. If the
		// highest existing line is 1012, the first new line is 1013.
		int line = 1000;
		for (JSONObject other : Store.table("mallOrders")) {
			for (Object l : other.getJSONArray("Lines")) {
				line = Math.max(line, ((JSONObject) l).getIntValue("ID"));
			}
		}
		// A template with empty logistics number, no lines and a zero total; fastjson accepts its
		// single-quoted keys.
		JSONObject order = JSONObject.parseObject("{'ConsigneeName':'李四','LogisticsNo':'',"
				+ "'DetailsAddress':'北京市北京市朝阳区建国路8号','Lines':[],'TotalMoney':0}");
		// nanoTime gives each order in one run a distinct number.
		order.put("OrderNo", "T" + System.nanoTime());
		order.put("MemberID", member.get("ID"));
		order.put("OrderStatus", status);
		// The varargs alternate goods ID and count. An odd length throws
		// ArrayIndexOutOfBoundsException at the missing count.
		for (int i = 0; i < goodsAndCounts.length; i += 2) {
			JSONObject goods = Store.byId("goods", goodsAndCounts[i]);
			JSONObject l = JSONObject.parseObject("{'SmallPicture':'','SaleProp':'','PropName':'','IsComment':0}");
			l.put("ID", ++line);
			l.put("GoodsID", goods.get("ID"));
			l.put("GoodsName", goods.get("Name"));
			l.put("SalePrice", goods.getString("SalePrice"));
			l.put("Count", goodsAndCounts[i + 1]);
			order.getJSONArray("Lines").add(l);
			// The line keeps SalePrice as a string, but the total uses the numeric value. Goods at
			// 12.5 times 2 plus goods at 10 times 1 gives TotalMoney 35.0.
			order.put("TotalMoney", order.getDoubleValue("TotalMoney")
					+ goods.getDoubleValue("SalePrice") * goodsAndCounts[i + 1]);
		}
		return Store.insert("mallOrders", order);
	}

	/** A line of the member's cart. */
	public static JSONObject cart(JSONObject member, int goodsId, String saleProp, int count) {
		JSONObject line = new JSONObject();
		line.put("MemberID", member.get("ID"));
		line.put("GoodsID", goodsId);
		line.put("SaleProp", saleProp);
		line.put("Count", count);
		return Store.insert("carts", line);
	}

	/** A delivery address of the member, in 北京市朝阳区 (the member centre's seeds). */
	public static JSONObject address(JSONObject member, String consignee, boolean isDefault) {
		// Province, city and district are all 1; only the member, consignee and default flag vary.
		JSONObject address = JSONObject.parseObject("{'ConsigneeMobileNo':'13900001111','ProvinceID':1,"
				+ "'CityID':1,'DistrictID':1,'Address':'建国路8号','ZipCode':'100000'}");
		address.put("MemberID", member.get("ID"));
		address.put("ConsigneeName", consignee);
		address.put("IsDefault", isDefault);
		return Store.insert("addresses", address);
	}

	public static List<JSONObject> rows(String table, JSONObject member) {
		// All rows of the table whose MemberID equals this member's ID.
		return Store.where(table, "MemberID", member.get("ID"));
	}
}
