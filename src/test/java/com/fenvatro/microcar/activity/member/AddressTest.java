/*
 * Tests the address book: adding an address with the three linked region pickers, editing and
 * deleting rows through a left swipe, and the form's validation. Address rows are written straight
 * into the addresses table with insert and read back with Store.where under the Store lock.
 * regions keeps clicking the area field until the region dialog shows. drag moves one wheel by
 * swiping, and waitForPicked waits until a wheel's content description shows the expected text.
 * signedIn, insert, swipe and the wait helpers are inherited.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.widget.AddressSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends MemberCentreCase {

	static JSONObject address(JSONObject member, String name, int province, int city, int district,
			boolean isDefault) {
		// Builds a row with a fixed phone number, street and zip code plus the given region IDs
		// and default flag; later assertions read IsDefault and DistrictID from the returned
		// object.
		JSONObject row = new JSONObject();
		row.put("MemberID", member.getIntValue("ID"));
		row.put("ConsigneeName", name);
		row.put("ConsigneeMobileNo", "13911112222");
		row.put("ProvinceID", province);
		row.put("CityID", city);
		row.put("DistrictID", district);
		row.put("Address", "长安街1号");
		row.put("ZipCode", "100000");
		row.put("IsDefault", isDefault);
		insert("addresses", row);
		return row;
	}

	static List<JSONObject> addresses(JSONObject member) {
		synchronized (Store.class) {
			return Store.where("addresses", "MemberID", member.getIntValue("ID"));
		}
	}

	/** Waits until the list has laid out so many rows. */
	static void waitForShownRows(final ListView list, final int rows) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getChildCount counts rows that have been laid out, not adapter items, so this
				// also waits for layout.
				return list.getChildCount() == rows;
			}
		});
	}

	static void type(AddressUpdateActivity form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	/** Opens the region dialog once the provinces are in and the first cities and districts are shown. */
	static Dialog regions(final AddressUpdateActivity form) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The click is repeated on every poll because the dialog appears only once the
				// provinces are loaded; a click before then shows nothing.
				form.findViewById(R.id.et_area).performClick();
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof AddressSelectDialog && dialog.isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		// When the dialog opens, the second and third wheels show the first province's first city
		// and district.
		waitForPicked(dialog, R.id.second, "北京市");
		waitForPicked(dialog, R.id.third, "朝阳区");
		return dialog;
	}

	/** Drags a picker by rows (up is positive) and waits until the picker below shows the text. */
	static void drag(Dialog dialog, int picker, int rows, int next, String shows) {
		final View view = dialog.findViewById(picker);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A height of zero before layout would make the drag distance zero.
				return view.getHeight() > 0;
			}
		});
		// One row is a fifth of the height. For a height of 250 the unit is 50, so dragging one
		// row goes from y=125 to y=75.
		float unit = view.getHeight() / 5f, middle = view.getHeight() / 2f;
		swipe(view, 10, 10, middle, middle - rows * unit);
		waitForPicked(dialog, next, shows);
	}

	static void waitForPicked(final Dialog dialog, final int picker, final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// String.valueOf turns a missing description into "null", so an unset wheel fails
				// the comparison instead of throwing.
				return text.equals(String.valueOf(dialog.findViewById(picker).getContentDescription()));
			}
		});
	}

	/** Slides a row of the list to the left. */
	static View slide(ListView list, int row) {
		View view = list.getChildAt(row);
		// The swipe runs across the row's vertical middle, from 20 pixels inside the right edge to
		// x=20.
		float y = view.getTop() + view.getHeight() / 2f;
		swipe(list, list.getWidth() - 20, 20, y, y);
		return view;
	}

	@Test
	public void addsAnAddressWithTheRegionPickers() {
		JSONObject member = signedIn("吴一");
		// The existing default address is expected to lose its default flag when the new one is
		// saved.
		JSONObject old = address(member, "吴一", 1, 1, 1, true);
		AddressManager manager = Robolectric.setupActivity(AddressManager.class);
		ListView list = (ListView) manager.findViewById(R.id.lv_Address);
		waitForShownRows(list, 1);

		manager.findViewById(R.id.add_address).performClick();
		ShadowActivity.IntentForResult add = shadowOf(manager).getNextStartedActivityForResult();
		AddressUpdateActivity form = Robolectric.buildActivity(AddressUpdateActivity.class, add.intent)
				.setup().get();
		assertEquals("新增收货地址", ((TextView) form.findViewById(R.id.tv_title)).getText());
		type(form, R.id.et_name, "吴一");
		type(form, R.id.et_mobilephone, "13912345678");
		type(form, R.id.et_detailaddress, "科技园1号");
		type(form, R.id.et_zipcode, "518000");
		Dialog dialog = regions(form);
		// Moving the province wheel resets the city and district wheels to the new province's
		// first entries.
		drag(dialog, R.id.first, 1, R.id.second, "广州市");
		waitForPicked(dialog, R.id.third, "天河区");
		drag(dialog, R.id.second, 1, R.id.third, "南山区");
		drag(dialog, R.id.third, 1, R.id.third, "福田区");
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals("广东省深圳市福田区", ((TextView) form.findViewById(R.id.et_area)).getText().toString());
		form.findViewById(R.id.tv_add_adress_ok).performClick();
		waitForToast("地址保存成功");
		assertTrue(form.isFinishing());

		// Passing the form's result to the manager makes it reload the list, so a second row
		// appears.
		shadowOf(manager).receiveResult(add.intent, shadowOf(form).getResultCode(),
				shadowOf(form).getResultIntent());
		waitForShownRows(list, 2);
		// The new row is the second one stored for this member. It is saved with IDs 2, 3 and 8,
		// becomes the default, and is listed first.
		JSONObject added = addresses(member).get(1);
		assertEquals(2, added.getIntValue("ProvinceID"));
		assertEquals(3, added.getIntValue("CityID"));
		assertEquals(8, added.getIntValue("DistrictID"));
		assertTrue(added.getBooleanValue("IsDefault"));
		assertFalse(old.getBooleanValue("IsDefault"));
		assertEquals("广东省深圳市福田区科技园1号",
				((TextView) list.getChildAt(0).findViewById(R.id.tv_Address_Content)).getText().toString());
	}

	@Test
	public void editsAndDeletesBySliding() {
		JSONObject member = signedIn("郑二");
		// Stored with IDs 2, 3 and 7, this row opens in the form as the area text checked below.
		JSONObject home = address(member, "郑二", 2, 3, 7, true);
		address(member, "郑三", 3, 5, 10, false);
		AddressManager manager = Robolectric.setupActivity(AddressManager.class);
		ListView list = (ListView) manager.findViewById(R.id.lv_Address);
		waitForShownRows(list, 2);

		View row = slide(list, 0);
		assertTrue(row.findViewById(R.id.edit).isShown());
		row.findViewById(R.id.edit).performClick();
		// Clicking edit also closes the slid row, hiding its buttons.
		assertFalse(row.findViewById(R.id.edit).isShown());
		ShadowActivity.IntentForResult edit = shadowOf(manager).getNextStartedActivityForResult();
		AddressUpdateActivity form = Robolectric.buildActivity(AddressUpdateActivity.class, edit.intent)
				.setup().get();
		assertEquals("郑二", ((TextView) form.findViewById(R.id.et_name)).getText().toString());
		assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.et_area)).getText().toString());
		type(form, R.id.et_name, "郑二二");
		// a new province starts its city and district from the first again
		Dialog dialog = regions(form);
		drag(dialog, R.id.first, 1, R.id.second, "广州市");
		waitForPicked(dialog, R.id.third, "天河区");
		drag(dialog, R.id.second, 1, R.id.third, "南山区");
		// Dragging the province back by one returns to the first province, whose first district
		// shows again.
		drag(dialog, R.id.first, -1, R.id.third, "朝阳区");
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals("北京市北京市朝阳区", ((TextView) form.findViewById(R.id.et_area)).getText().toString());
		form.findViewById(R.id.tv_right_detail).performClick();
		waitForToast("地址保存成功");
		shadowOf(manager).receiveResult(edit.intent, shadowOf(form).getResultCode(),
				shadowOf(form).getResultIntent());
		final ListView rows = list;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "郑二二".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_User_Name))
						.getText().toString());
			}
		});
		// The saved area gives the edited row DistrictID 1, and it stays the default.
		assertEquals(1, home.getIntValue("DistrictID"));
		assertTrue(home.getBooleanValue("IsDefault"));

		// The second row is the one not edited; deleting it leaves only the edited address.
		row = slide(list, 1);
		assertTrue(row.findViewById(R.id.delete).isShown());
		row.findViewById(R.id.delete).performClick();
		waitForShownRows(list, 1);
		assertEquals(1, addresses(member).size());
		assertEquals("郑二二", addresses(member).get(0).getString("ConsigneeName"));
	}

	@Test
	public void theFormRefusesAnEmptyNameABadMobileOrZipCode() {
		AddressUpdateActivity form = Robolectric.setupActivity(AddressUpdateActivity.class);
		// The form opened without extras is an add form; the table size taken here shows that
		// refused submits store nothing.
		int before = Store.table("addresses").size();
		form.findViewById(R.id.tv_add_adress_ok).performClick();
		waitForToast("收货人姓名不能为空");
		type(form, R.id.et_name, "王一");
		// A ten-digit number fails the mobile check; the eleven-digit one typed next passes.
		type(form, R.id.et_mobilephone, "2391234567");
		form.findViewById(R.id.tv_add_adress_ok).performClick();
		waitForToast("请输入有效的11位手机号码");
		type(form, R.id.et_mobilephone, "13912345678");
		// The area is typed directly, without the region dialog.
		type(form, R.id.et_area, "北京市北京市朝阳区");
		type(form, R.id.et_detailaddress, "长安街1号");
		// A five-digit zip code is the last check that fails, so the form stays open.
		type(form, R.id.et_zipcode, "10000");
		form.findViewById(R.id.tv_add_adress_ok).performClick();
		waitForToast("请输入规范的的邮政编码");
		assertFalse(form.isFinishing());
		assertEquals(before, Store.table("addresses").size());
	}
}
