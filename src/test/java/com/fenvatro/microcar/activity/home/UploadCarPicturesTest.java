/*
 * Uploads the eight pictures of a finished order's car and checks that the store holds eight rows.
 * pick() plays one full round trip: it taps a slot, checks that the screen starts
 * PortraitMenuActivity for a result, and answers the menu's album request with a file Uri. It then
 * forwards the menu's own result back to the upload screen. Submitting is refused until all eight
 * slots have a picture. After each test, dropOrders removes the fixture orders so tests do not see
 * each other's data.
 */
package com.fenvatro.microcar.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.RentalFixtures;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.utils.PortraitMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class UploadCarPicturesTest extends StandInTestCase {

	/**
	 * The slot views in order; a slot's index plus one is the request code the screen uses, so
	 * each result fills the slot that asked for it.
	 */
	static final int[] SLOTS = { R.id.upload_img, R.id.upload_img2, R.id.upload_img3, R.id.upload_img4,
			R.id.upload_img5, R.id.upload_img6, R.id.upload_img7, R.id.upload_img8 };

	/** Taps the slot, picks the car's picture from the album in the photo menu, and hands it back. */
	static void pick(Activity upload, int slot) {
		upload.findViewById(SLOTS[slot]).performClick();
		ShadowActivity.IntentForResult toMenu = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(PortraitMenuActivity.class.getName(), toMenu.intent.getComponent().getClassName());
		// For example, slot 0 asks with request code 1 and slot 7 with request code 8.
		assertEquals(slot + 1, toMenu.requestCode);
		PortraitMenuActivity menu = Robolectric.buildActivity(PortraitMenuActivity.class, toMenu.intent)
				.setup().get();
		menu.findViewById(R.id.btn_From_Mobile_Album).performClick();
		Intent album = shadowOf(menu).getNextStartedActivity();
		// The album answer is a Uri to an image file under stubs/pictures, resolved to an absolute
		// path.
		shadowOf(menu).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("stubs/pictures/car.png").getAbsoluteFile())));
		// Forwarding whatever result the menu set means the test does not have to spell out what
		// the menu returns.
		shadowOf(upload).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(),
				shadowOf(menu).getResultIntent());
	}

	@After
	public void dropOrders() {
		RentalFixtures.dropOrders();
	}

	@Test
	public void theEightPicturesOfTheReturnedCarUpload() {
		Members.signInByApi(Members.SEEDED);
		final JSONObject order = RentalFixtures.order(30);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
		// as the finished order's screen opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadCarPicturesActivity.class)
				.putExtra("orderNo", order.getString("OrderNo")).putExtra("UploadType", 10);
		final UploadCarPicturesActivity upload = Robolectric.buildActivity(UploadCarPicturesActivity.class,
				intent).setup().get();
		// Only seven of the eight slots are filled, so submitting must show the toast and leave
		// the button enabled.
		for (int slot = 0; slot < 7; slot++) {
			pick(upload, slot);
		}
		upload.findViewById(R.id.tv_right_detail).performClick();
		assertEquals("请完成八方位的汽车拍照的上传", ShadowToast.getTextOfLatestToast());
		assertTrue(upload.findViewById(R.id.tv_right_detail).isEnabled());

		pick(upload, 7);
		upload.findViewById(R.id.tv_right_detail).performClick();
		// The button is disabled once the upload starts, and the activity finishes when it is
		// done.
		assertFalse(upload.findViewById(R.id.tv_right_detail).isEnabled());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return upload.isFinishing();
			}
		});
		int stored = 0;
		synchronized (Store.class) {
			for (JSONObject row : Store.where("uploads", "CarOrderNo", order.getString("OrderNo"))) {
				// Every row carries, as Kind, the UploadType 10 passed in the intent.
				assertEquals(10, row.getIntValue("Kind"));
				stored++;
			}
		}
		// Eight rows, one for each slot.
		assertEquals(8, stored);
	}
}
