/*
 * Base class for the Robolectric tests. It starts ApiServer before each test class's tests and
 * offers helpers that pump the main looper until a condition holds, read text from views, rows and
 * list items, and type into fields. Every wait goes through waitFor, so answers the app posts to
 * the main looper are delivered while the condition is polled.
 */
package com.fenvatro.microcar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import rentals.ApiServer;

/**
 * Runs the stand-ins once for the JVM, waits on the main looper for the app's answers, and reads
 * and fills in the screens.
 */
public abstract class StandInTestCase {

	/**
	 * JUnit runs this once for each subclass before its tests, so every test class reaches
	 * ApiServer.start.
	 */
	@BeforeClass
	public static void startStandIns() {
		ApiServer.start();
	}

	/** Idles the main looper until the condition holds, for up to thirty seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		// Wall-clock deadline; each pass idles, checks, then sleeps 20 ms, so 30000 ms allows
		// about 1500 checks.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < end) {
				// Idling first runs whatever the app has posted so far, so even a condition that
				// already holds is checked only after pending callbacks have run.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Any exception from the condition ends the wait as a failure instead of being
			// retried: a ClassCastException, a NullPointerException from a view not yet filled, or
			// an interrupted sleep.
			throw new AssertionError(e);
		}
		fail("timed out waiting on the main looper");
	}

	/** Waits until the latest toast says the text. */
	public static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Calling equals on the expected text keeps a null latest toast, when none has
				// been shown, from throwing.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the list shows so many rows. */
	public static void waitForRows(AdapterView<?> list, int rows) {
		// A null adapter means the list is not filled yet, so it counts as not ready rather than
		// failing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of a view in a list's row, its header row left out (the first row is 0). */
	public static String text(ListView list, int row, int id) {
		// Adds one to skip the header, since a header-wrapped adapter counts headers first; row 0
		// is therefore adapter position 1.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	/** A row of the list as its adapter draws it (clicks on it go where the app sends them). */
	public static View row(AdapterView<?> list, int position) {
		// Passes null as convertView, so the adapter has no recycled view to reuse.
		return list.getAdapter().getView(position, null, list);
	}

	/** Types the text into the field. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
