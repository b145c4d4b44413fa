/*
 * Every helper works on Robolectric shadows instead of real navigation. A started intent is read
 * off the opening screen's shadow and built into an activity by hand. A result goes back only when
 * answer calls receiveResult, so the caller decides when each screen sees a picker's value.
 */
package com.fenvatro.microcar.activity.usedcar;

import static com.fenvatro.microcar.StandInTestCase.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import rentals.Store;

/**
 * Steps the used-car tests share: opening a picker from a screen, choosing a row in it and
 * handing its answer back, choosing a date, fixture cars.
 */
class UsedCars {

	/** Clicks the view (0: none, the screen has opened one already) and starts the screen it opens. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int viewId) {
		// viewId 0 means the screen has already started the next one, as the brand picker does
		// once a brand is chosen.
		if (viewId != 0) {
			from.findViewById(viewId).performClick();
		}
		// Only activities started for a result are looked at, so a plain start fails the assert.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("nothing was opened", next);
		try {
			// The class is looked up from the intent's component name, so callers needn't name the
			// screen they expect.
			return (T) Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName()),
					next.intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the row with the text in the picker's list and clicks it as the user would. */
	static void choose(final Activity picker, int listId, final String name) {
		final ListView list = (ListView) picker.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Picker lists fill after their data loads, so the wait lasts until there is at
				// least one row.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Row layouts differ: a row may be the TextView itself, or hold its label as
			// grand_name, or else as name.
			TextView label = (TextView) (row instanceof TextView ? row : row.findViewById(R.id.grand_name) != null
					? row.findViewById(R.id.grand_name) : row.findViewById(R.id.name));
			if (name.equals(label.getText().toString())) {
				// Some rows take taps on the label and others through the list's item listener, so
				// the click goes where the screen listens.
				if (label.hasOnClickListeners()) {
					label.performClick();
				} else {
					list.performItemClick(row, i, i);
				}
				return;
			}
		}
		fail("no row " + name);
	}

	/** Hands the finished picker's answer to the screen that opened it. */
	static void answer(Activity from, Activity picker) {
		ShadowActivity shadow = shadowOf(picker);
		// The picker's own intent is passed as the request, so the opener can match the result to
		// the request it made.
		shadowOf(from).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	/** Opens a picker from the view, chooses the row and hands the answer back. */
	static void pick(Activity from, int viewId, String name) {
		Activity picker = open(from, viewId);
		// pick always looks up brand_list, so it fits only pickers whose list has that id.
		choose(picker, R.id.brand_list, name);
		answer(from, picker);
	}

	/** Clicks the date field and sets the date in the dialog it shows. */
	static void date(Activity activity, int viewId, int year, int month, int day) {
		activity.findViewById(viewId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so June is passed as 6 and set as 5.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the dialog's listener, so the field shows the date before
		// the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A fresh car of the member's, a copy of seeded car 6 under the name. */
	static JSONObject myCar(String name) {
		// The clone is changed, not car 6 itself; Status 1 makes the copy show as 已审批 in the
		// member's list.
		JSONObject car = (JSONObject) Store.byId("usedCars", 6).clone();
		car.put("Name", name);
		car.put("Status", 1);
		return Store.insert("usedCars", car);
	}
}
