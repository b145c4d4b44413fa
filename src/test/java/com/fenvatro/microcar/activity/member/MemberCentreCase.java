/*
 * Holds the static helpers that the member-centre tests share. Store writes, and the polls that
 * read them, lock Store.class so a poll never reads a row while another holder of that lock is
 * writing it. Image picking is faked in two steps. registerPicker installs PickedImages under the
 * media authority, and answerPick sets the path that provider reports and then hands the activity
 * a RESULT_OK carrying a media URI. swipe builds a ten-step touch gesture, and fetch reads the
 * body at a URL so a test can check what a web view loaded.
 */
package com.fenvatro.microcar.activity.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.StandInTestCase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import rentals.Store;

/**
 * What the member-centre tests share: fresh members signed in through the sign-in screen, the
 * host's answers to a picked image, swipes, and fetching what the stand-in serves.
 */
public abstract class MemberCentreCase extends StandInTestCase {

	/** A fresh member as the member centre's tests start from: no email, no licence sent yet. */
	static JSONObject member(String name) {
		return Members.add(name, "Email", "", "TenantAuthStatus", 0);
	}

	/** Such a fresh member, signed in through the sign-in screen. */
	static JSONObject signedIn(String name) {
		return Members.signInNew(name, "Email", "", "TenantAuthStatus", 0);
	}

	/**
	 * Inserts under the Store.class lock, the same lock waitForField and the tests' own store
	 * reads take.
	 */
	static void insert(String table, JSONObject row) {
		synchronized (Store.class) {
			Store.insert(table, row);
		}
	}

	static void waitForText(final TextView view, final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	static void waitForField(final JSONObject row, final String field, final Object value) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (Store.class) {
					// Both sides go through String.valueOf, so 0 and "0" compare equal, and a
					// missing field matches a null value.
					return String.valueOf(value).equals(String.valueOf(row.get(field)));
				}
			}
		});
	}

	/** The started activity for result, then the picked image handed back as the host does. */
	static void answerPick(Activity activity, String path) {
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The path is set before the result is delivered, so any query made while the result is
		// handled sees this path.
		PickedImages.path = path;
		// The URI is fixed. The provider ignores it, and every query returns the same single row.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new android.content.Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}

	/** A copy of a real PNG somewhere on "the phone". */
	static String image() throws Exception {
		// Copies a drawable from the app into a temp file ending in .png, so a real image exists
		// at an absolute path. The source path is relative, so it resolves against the working
		// directory.
		File file = File.createTempFile("picked", ".png");
		Files.copy(new File("src/main/res/drawable/list_automobile.png").toPath(), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return file.getAbsolutePath();
	}

	static void registerPicker() {
		// Registers the provider under the media authority, which the content URI handed back by
		// answerPick names.
		Robolectric.setupContentProvider(PickedImages.class, "media");
	}

	static void swipe(View view, float fromX, float toX, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		// Sends ten moves, each a tenth further along and 10 ms apart, all sharing the down time
		// t. For example, going from y 790 to y 10, the fourth move is at y 478.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		// The up event comes 10 ms after the last move, at the end point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	static byte[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 returns null. PagesTest's served passes that to new String,
		// which then throws.
		if (connection.getResponseCode() != 200) {
			return null;
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The read blocks until at least one byte arrives or returns -1 at the end of the stream.
		// With a 4096-byte buffer, > 0 therefore stops the loop only at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** The media store as the gallery answers it: the picked image's file path. */
	public static class PickedImages extends ContentProvider {
		/**
		 * Static, so answerPick can set it without holding the provider instance that Robolectric
		 * creates.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
