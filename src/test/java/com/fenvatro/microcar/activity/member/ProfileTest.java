/*
 * Drives the member profile and licence screens through Robolectric and checks each change both on
 * screen and in the member record that signedIn returns. The tests read that record after each
 * step to see what the server stored. open and edit are the shared steps: open runs the profile
 * screen, and edit pushes text through a row's dialog. Every test waits for the first server reply
 * before touching a row, and waits again after each action, because the replies arrive later.
 * Education is chosen on a second screen whose result the test hands back to the profile by hand.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MemberCentreCase {

	/**
	 * Runs the screen through create, start and resume, so it is visible and clickable. Its fields
	 * fill in only later, which is why every caller waits for the name before editing.
	 */
	static UserInfoActivity open() {
		final UserInfoActivity activity = Robolectric.setupActivity(UserInfoActivity.class);
		return activity;
	}

	/** Types into a row's dialog and confirms it. */
	static void edit(Activity activity, int row, String text) {
		activity.findViewById(row).performClick();
		// This relies on the click having just opened a dialog. If the row opened none, this
		// returns an older dialog or null, and the next line fails.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted, so the save is under
		// way before the caller starts waiting on the record.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editsTheProfileWithTheServersEducationList() {
		// The record is read again after each step to see what the server kept.
		final JSONObject member = signedIn("李四");
		UserInfoActivity activity = open();
		waitForText((TextView) activity.findViewById(R.id.tv_name), "李四");
		edit(activity, R.id.ll_name, "王五");
		waitForField(member, "Name", "王五");

		activity.findViewById(R.id.ll_education).performClick();
		// The education row starts its picker for a result with request code 11. Robolectric does
		// not return a result on its own, so the test relays it further down.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(11, pick.requestCode);
		// Building the list screen from the captured intent gives it the same extras the profile
		// screen sent.
		final UserInfoListActivity list = Robolectric.buildActivity(UserInfoListActivity.class,
				pick.intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv_list);
		// Five rows means the server's education list has arrived. The row at index 2 is the one
		// picked, and picking it finishes the list screen.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getChildCount() == 5;
			}
		});
		assertEquals("本科", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_content)).getText());
		rows.getChildAt(2).performClick();
		assertTrue(list.isFinishing());
		// Passes the list screen's result code and intent to the profile screen, as a real return
		// would.
		shadowOf(activity).receiveResult(pick.intent, shadowOf(list).getResultCode(),
				shadowOf(list).getResultIntent());
		assertEquals("本科", ((TextView) activity.findViewById(R.id.tv_education)).getText());
		// The row at index 2 is stored as Education 3, so the record holds the entry's value, not
		// its position in the list.
		waitForField(member, "Education", 3);

		((EditText) activity.findViewById(R.id.et_content)).setText("周末自驾");
		// The signature is saved only by the title bar's right button. The dialog rows above are
		// saved as soon as their dialog is confirmed.
		activity.findViewById(R.id.tv_right_detail).performClick();
		waitForToast("保存成功");
		assertEquals("周末自驾", member.getString("Signature"));

		// A second, fresh screen reads everything back from the server, which shows that the edits
		// were stored and did not just stay in the first screen's views.
		UserInfoActivity again = open();
		waitForText((TextView) again.findViewById(R.id.tv_education), "本科");
		assertEquals("王五", ((TextView) again.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("周末自驾", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
		Members.signIn(member.getString("MobileNo")); // the password outlives the profile's views
	}

	@Test
	public void anInvalidEmailIsRefusedWithTheServersMessage() {
		JSONObject member = signedIn("赵六");
		UserInfoActivity activity = open();
		waitForText((TextView) activity.findViewById(R.id.tv_name), "赵六");
		// The dialog accepts the malformed address. Pressing save sends it, the server refuses it,
		// and Email stays empty in the record.
		edit(activity, R.id.ll_Email, "zhao@example");
		activity.findViewById(R.id.tv_right_detail).performClick();
		waitForToast("Email地址格式不正确");
		assertEquals("", member.getString("Email"));

		// A well-formed address is stored straight from the dialog's confirm, with no save press.
		edit(activity, R.id.ll_Email, "zhao@example.com");
		waitForField(member, "Email", "zhao@example.com");
	}

	@Test
	public void aPickedHeadImageIsUploadedAndKept() throws Exception {
		JSONObject member = signedIn("钱七");
		// The picker is registered and the image file created before the screen opens, so
		// answerPick can return that path when the photo option starts a pick.
		registerPicker();
		String picked = image();
		UserInfoActivity activity = open();
		waitForText((TextView) activity.findViewById(R.id.tv_name), "钱七");
		activity.findViewById(R.id.rl_setting_head).performClick();
		// The head row opens a plain Dialog sheet, not an AlertDialog, so the latest dialog is
		// fetched through ShadowDialog.
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.tv_photo).performClick();
		answerPick(activity, picked);
		waitForToast("上传成功");

		// The photo URL must be on the server record and in the cached login bean, and fetching it
		// must return exactly the picked file's bytes.
		String url = member.getString("Photo");
		assertTrue(url.startsWith("http://api.carclub.example/uploads/"));
		assertEquals(url, App.getBeanLoginRespon(activity).Photo);
		assertArrayEquals(Files.readAllBytes(new File(picked).toPath()), fetch(url));
	}

	@Test
	public void theDrivingLicenceIsUploadedForReview() throws Exception {
		JSONObject member = signedIn("孙八");
		registerPicker();
		UploadPhotoCarActivity activity = Robolectric.setupActivity(UploadPhotoCarActivity.class);
		assertEquals("驾照认证", ((TextView) activity.findViewById(R.id.tv_title)).getText());
		activity.findViewById(R.id.shang).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		answerPick(activity, image());
		// After the upload the server sets TenantAuthStatus to 3. The cached login bean is updated
		// later, hence the second wait below.
		waitForField(member, "TenantAuthStatus", 3);
		assertTrue(member.getString("DriveCardImage_On").contains("/uploads/"));
		final Activity screen = activity;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return App.getBeanLoginRespon(screen).TenantAuthStatus == 3;
			}
		});
	}

	@Test
	public void aFailedUploadSaysSo() throws Exception {
		JSONObject member = signedIn("周九");
		registerPicker();
		UploadPhotoCarActivity activity = Robolectric.setupActivity(UploadPhotoCarActivity.class);
		// the picked image is gone from the phone: nothing arrives
		activity.findViewById(R.id.xia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		// Appending ".gone" gives a path to a file that does not exist. Nothing is uploaded, the
		// status stays 0, and the failure toast is shown.
		answerPick(activity, new File(image() + ".gone").getAbsolutePath());
		waitForToast("上传失败，未收到图片");
		assertEquals(0, member.getIntValue("TenantAuthStatus"));

		// an approved licence is not uploaded again
		member.put("TenantAuthStatus", 1);
		activity.findViewById(R.id.xia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		answerPick(activity, image());
		waitForToast("已通过认证，不能再次上传");
		assertEquals(null, member.getString("DriveCardImage_Off"));
	}
}
