/*
 * Checks the app update flow from the version check to the install request. The first test asks
 * the server for the newest version with the same request the launcher makes. It unwraps the
 * BeanMsg envelope and then its data, and hands the result to GuideFirstActivity in the "version"
 * extra. A newer version brings up an update dialog, and confirming it downloads the package and
 * starts an install view. An equal version shows a toast, opens no dialog and finishes the screen.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.respon.bean.BeanGetAppVersionRespon;
import com.android.volley.Response;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends StandInTestCase {

	/** The guide screen started with the version the server offers, a second after it shows. */
	static GuideFirstActivity guide(BeanGetAppVersionRespon version) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideFirstActivity.class)
				.putExtra("version", version);
		GuideFirstActivity activity = Robolectric.buildActivity(GuideFirstActivity.class, intent)
				.setup().get();
		// Advances the paused main looper by one second so that work posted with that delay runs.
		// Without this, neither the dialog nor the toast would appear yet.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		return activity;
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() {
		// what the launcher asks the server for
		final String[] answer = new String[1];
		HttpUtil.getAppManager().requestData(this, RuntimeEnvironment.getApplication(),
				"SystemApi.GetAppVersion", new HashMap<String, Object>(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						answer[0] = response;
					}
				});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != null;
			}
		});
		// The reply is wrapped twice: BeanMsg.data is itself the JSON of the version bean.
		BeanGetAppVersionRespon newest = FastJsonUtils.getSingleBean(
				FastJsonUtils.getSingleBean(answer[0], BeanMsg.class).data, BeanGetAppVersionRespon.class);
		assertEquals("2", newest.VersionCode);
		final GuideFirstActivity activity = guide(newest);
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("软件更新", shadowOf(offer).getTitle());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The download finishes off the main thread, so the test waits until some activity start
		// has been recorded.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("Microcar.apk", apk.getName());
		// The file must hold all 65536 bytes that the server serves for the package.
		assertEquals(65536, apk.length());
		// Removes the downloaded file so that later runs do not find it.
		apk.delete();
	}

	@Test
	public void theSameVersionNeedsNothing() {
		BeanGetAppVersionRespon same = new BeanGetAppVersionRespon();
		same.VersionCode = "1";
		// Takes AppUrl from the seeded version row 1, so VersionCode alone decides the outcome.
		same.AppUrl = Store.byId("appVersions", 1).getString("AppUrl");
		final GuideFirstActivity activity = guide(same);
		waitForToast("已经是最新版本，无需更新");
		// The null shows that no dialog was opened at any point in this test.
		assertNull(ShadowAlertDialog.getLatestDialog());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}
}
