/*
 * Drives the app from its launcher activity, or the one named by the activity system property,
 * through every activity it starts. Each activity gets three seconds of main-looper time before
 * the activities it started are queued. Started intents go through a first-in, first-out queue in
 * the order they were launched. The last activity built is the one whose visible texts, and those
 * of any showing dialog, are printed and whose window is drawn to a PNG.
 */
package com.fenvatro.microcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, its host: the stand-ins come up, the launcher activity (or
 * the one given with -Dactivity=) starts, the main looper and the network settle, and each
 * activity it starts comes up over it in turn; then the texts on the top screen are printed and a
 * screenshot is written to target/start.png.
 * Run it with: mvn test -Dtest=Start [-Dactivity=full.class.Name]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends StandInTestCase {

	@Test
	public void start() throws Exception {
		RentalFixtures.bindSocketService(); // the host's part: bindService hands over SocketService
		String name = System.getProperty("activity");
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// An empty -Dactivity= counts as unset, so the launcher intent is kept.
		if (name != null && name.length() > 0) {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		}
		// like the host: the activities each one starts come up over it, in the order started
		LinkedList<Intent> started = new LinkedList<Intent>();
		started.add(intent);
		Activity activity = null;
		while (!started.isEmpty()) {
			intent = started.removeFirst();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent
					.getComponent().getClassName());
			// setup() takes the activity through create, start, resume and visible, so its own
			// first requests go out here.
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			System.out.println("[start] " + activity.getClass().getName());
			// three seconds, the main looper's clock keeping pace
			for (int i = 0; i < 60; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
			// the host hands them over newest first
			int at = started.size();
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity()) != null;) {
				started.add(at, next);
			}
		}
		// activity is the last one built, the one left on top.
		View root = activity.getWindow().getDecorView();
		print(root);
		// A dialog still showing is printed too, after the window's own texts.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			print(dialog.getWindow().getDecorView());
		}
		// Math.max(1, ...) keeps createBitmap from being asked for a zero size when the window was
		// never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
				Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("[start] screenshot: target/start.png");
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Shows the text or, when that is empty, the hint in brackets, so empty input fields
			// still show what they ask for; a view with neither prints nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (shown.length() > 0) {
				System.out.println("[screen] " + shown);
			}
		}
		// Recursion runs depth-first in child-index order, so lines follow the layout tree from
		// the top.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
