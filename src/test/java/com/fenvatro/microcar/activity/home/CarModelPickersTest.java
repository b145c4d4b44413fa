/*
 * Tests the car brand and model pickers. The brand screen lists brands under index letters with
 * the previous choice marked, and a side-bar touch jumps the list. Picking a brand opens the model
 * screen, whose choice is broadcast as SELECT_MODEL and closes both screens. Picking the first row
 * instead broadcasts SELECT_BRAND at once. The condition picker hands its choice back as an
 * activity result.
 */
package com.fenvatro.microcar.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.respon.bean.BeanCarPropertiesRespon;
import com.fenvatro.microcar.widget.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarModelPickersTest extends StandInTestCase {

	/** Presses the side bar at a letter's place (27 letters, A to Z and #). */
	static void touch(SideBar bar, int letter) {
		// The bar is split into 27 equal bands and the touch lands in the middle of band letter;
		// with a 540 px bar, letter 3 (D) is at 3.5 × 540 / 27 = 70 px.
		float y = (letter + 0.5f) * bar.getHeight() / 27;
		long now = SystemClock.uptimeMillis();
		// Only a down event at x = 5 is sent, with no move or up.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
	}

	static List<Intent> broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void picksABrandFromTheIndexThenAModel() {
		// BreadID and ModelID are the previous choice; ModelID reappears on the model screen's
		// intent as selectPosition.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelQueryConditionBrandActivity.class)
				.putExtra("BreadID", 5).putExtra("ModelID", 51);
		ModelQueryConditionBrandActivity brands = Robolectric.buildActivity(ModelQueryConditionBrandActivity.class, intent).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		// Twelve rows: 不限 plus eleven brands.
		waitForRows(list, 12);
		// 不限 under #, then the brands by their letter, each letter's header on its first brand
		String[] names = { "不限", "奥迪", "宝马", "本田", "比亚迪", "别克", "长安", "大众", "丰田", "吉利", "五菱", "现代" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(list, i), R.id.title));
		}
		assertEquals("#", text(row(list, 0), R.id.catalog));
		assertEquals("B", text(row(list, 2), R.id.catalog));
		// Only a letter's first brand shows its header; 本田 follows 宝马 under B, so its header is
		// GONE.
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.catalog).getVisibility());
		// the brand chosen before is marked
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_content).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.iv_content).getVisibility());

		// Band 3 is D, whose first brand 大众 is row 7, so the list selects row 7 and the dialog
		// view shows the letter.
		touch((SideBar) brands.findViewById(R.id.sidrbar), 3);
		assertEquals(7, list.getSelectedItemPosition());
		assertEquals("D", ((TextView) brands.findViewById(R.id.dialog)).getText().toString());

		// A real brand opens the model screen with that brand's id and name instead of answering
		// at once.
		row(list, 7).performClick();
		Intent next = shadowOf(brands).getNextStartedActivity();
		assertEquals(ModelQueryVehicleModelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("id", 0));
		assertEquals("大众", next.getStringExtra("name"));
		assertEquals(51, next.getIntExtra("selectPosition", 0));

		ModelQueryVehicleModelActivity models = Robolectric.buildActivity(ModelQueryVehicleModelActivity.class, next).setup().get();
		ListView modelList = (ListView) models.findViewById(R.id.list_condition);
		waitForRows(modelList, 3);
		assertEquals("不限", text(row(modelList, 0), R.id.tv_content));
		assertEquals("朗逸", text(row(modelList, 1), R.id.tv_content));
		assertEquals("帕萨特", text(row(modelList, 2), R.id.tv_content));
		row(modelList, 2).performClick();
		// The latest broadcast recorded by the application is the one this click sent.
		Intent chosen = broadcasts().get(broadcasts().size() - 1);
		assertEquals("SELECT_MODEL", chosen.getAction());
		assertEquals("大众", chosen.getStringExtra("brandName"));
		assertEquals(1, chosen.getIntExtra("BreadID", 0));
		assertEquals("帕萨特", chosen.getStringExtra("modelName"));
		assertEquals(12, chosen.getIntExtra("ModelID", 0));
		assertTrue(models.isFinishing());
		// The brand screen finishes as well once the model is chosen.
		assertTrue(brands.isFinishing());
	}

	@Test
	public void anyBrandHandsBackNoBrand() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelQueryConditionBrandActivity.class)
				.putExtra("BreadID", 0).putExtra("ModelID", 0);
		ModelQueryConditionBrandActivity brands = Robolectric.buildActivity(ModelQueryConditionBrandActivity.class, intent).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		waitForRows(list, 12);
		// Row 0, 不限, answers at once with id 0 and starts no model screen.
		row(list, 0).performClick();
		Intent chosen = broadcasts().get(broadcasts().size() - 1);
		assertEquals("SELECT_BRAND", chosen.getAction());
		assertEquals(0, chosen.getIntExtra("id", -1));
		assertEquals("不限", chosen.getStringExtra("name"));
		assertTrue(brands.isFinishing());
		assertEquals(null, shadowOf(brands).getNextStartedActivity());
	}

	@Test
	public void aConditionIsHandedBackWithItsResultCode() {
		// type picks the screen's title, and data holds the choices as a JSON array; the list
		// shows one more row than the array, with a first row ahead of the choices.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelQueryConditionActivityResult.class)
				.putExtra("type", "seating").putExtra("id", 0)
				.putExtra("data", "[{\"ID\":31,\"Name\":\"5座\",\"Value\":\"5\"},{\"ID\":32,\"Name\":\"7座\",\"Value\":\"7\"}]");
		Activity activity = Robolectric.buildActivity(ModelQueryConditionActivityResult.class, intent).setup().get();
		assertEquals("座次", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.list_condition);
		assertEquals(3, list.getAdapter().getCount());
		// With id 0 passed, row 0 is the marked one.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_content).getVisibility());
		// Row 2 is the second entry in data, the one whose Value is 7.
		row(list, 2).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(3, shadowOf(activity).getResultCode());
		BeanCarPropertiesRespon chosen = (BeanCarPropertiesRespon) shadowOf(activity).getResultIntent()
				.getSerializableExtra("beanCarPropertiesRespon");
		assertEquals("7", chosen.Value);
	}
}
