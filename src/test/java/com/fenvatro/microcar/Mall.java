package com.fenvatro.microcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.activity.member.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import rentals.Store;

/** Fixtures and screen steps the mall tests share: each test signs in a member of its own. */
public class Mall extends StandInTestCase {

	/** A new member, signed in through the sign-in screen. */
	public static JSONObject signIn() {
		JSONObject member = new JSONObject();
		String mobile = String.format("136%08d", Store.table("members").size() + 1);
		member.put("MobileNo", mobile);
		member.put("Password", "123456");
		member.put("Name", "买家");
		Store.insert("members", member);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.et_username, mobile);
		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.bt_submit).performClick();
		waitForToast("登录成功");
		return member;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Idles the main looper for a while: for answers that change nothing on the screen. */
	public static void settle() {
		final long end = System.currentTimeMillis() + 500;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** Waits until the view's text reads so. */
	public static void waitForText(final View root, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(root, id));
			}
		});
	}

	/** Waits until the list shows so many rows. */
	public static void waitForRows(final AdapterView<?> list, final int rows) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	/** A row of the list as its adapter draws it (clicks on it go where the app sends them). */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A mall order of the member in the given state, for goods ID:count pairs. */
	public static JSONObject order(JSONObject member, int status, int... goodsAndCounts) {
		JSONObject order = new JSONObject();
		int line = 1000;
		for (JSONObject other : Store.table("mallOrders")) {
			for (Object l : other.getJSONArray("Lines")) {
				line = Math.max(line, ((JSONObject) l).getIntValue("ID"));
			}
		}
		order.put("OrderNo", "T" + System.nanoTime());
		order.put("MemberID", member.get("ID"));
		order.put("OrderStatus", status);
		order.put("PayStatus", status == 10 || status == 60 ? 0 : 1);
		order.put("OrderTime", "2026-02-01 10:00:00");
		order.put("ConsigneeName", "李四");
		order.put("ConsigneeMobileNo", "13900001111");
		order.put("DetailsAddress", "北京市北京市朝阳区建国路8号");
		order.put("LogisticsNo", "");
		order.put("LogisticsCode", "");
		order.put("LogisticsName", "");
		order.put("Tracks", new JSONArray());
		JSONArray lines = new JSONArray();
		int count = 0;
		double total = 0;
		for (int i = 0; i < goodsAndCounts.length; i += 2) {
			JSONObject goods = Store.byId("goods", goodsAndCounts[i]);
			JSONObject l = new JSONObject();
			l.put("ID", ++line);
			l.put("GoodsID", goods.get("ID"));
			l.put("GoodsName", goods.get("Name"));
			l.put("SmallPicture", "");
			l.put("SaleProp", "");
			l.put("PropName", "");
			l.put("SalePrice", goods.getString("SalePrice"));
			l.put("Count", goodsAndCounts[i + 1]);
			l.put("IsComment", 0);
			lines.add(l);
			count += goodsAndCounts[i + 1];
			total += goods.getDoubleValue("SalePrice") * goodsAndCounts[i + 1];
		}
		order.put("Lines", lines);
		order.put("TotalCount", count);
		order.put("ExpressFee", 0);
		order.put("TotalMoney", total);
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
		JSONObject address = new JSONObject();
		address.put("MemberID", member.get("ID"));
		address.put("ConsigneeName", consignee);
		address.put("ConsigneeMobileNo", "13900001111");
		address.put("ProvinceID", 1);
		address.put("CityID", 1);
		address.put("DistrictID", 1);
		address.put("Address", "建国路8号");
		address.put("ZipCode", "100000");
		address.put("IsDefault", isDefault);
		return Store.insert("addresses", address);
	}

	public static List<JSONObject> rows(String table, JSONObject member) {
		return Store.where(table, "MemberID", member.get("ID"));
	}
}
