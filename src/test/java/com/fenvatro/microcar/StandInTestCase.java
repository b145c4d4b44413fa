package com.fenvatro.microcar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import rentals.ApiServer;

/**
 * Runs the stand-ins once for the JVM, and waits on the main looper for the app's answers.
 */
public abstract class StandInTestCase {

	@BeforeClass
	public static void startStandIns() {
		ApiServer.start();
	}

	/** Idles the main looper until the condition holds, for up to thirty seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting on the main looper");
	}

	/** Waits until the latest toast says the text. */
	public static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
