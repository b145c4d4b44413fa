/*
 * Checks the member tab of the main screen for a newly registered member raised to level 3. It
 * covers the level badge, phone and review state, every entry that opens a screen, the order-kind
 * dialog, and the refusal to verify twice. It also covers a push message that refreshes the review
 * state and signing out through the user-info screen. The main screen is kept in an
 * ActivityController so it can be paused while sign-out happens and resumed afterwards.
 */
package com.fenvatro.microcar.fragment;

import static com.fenvatro.microcar.Joined.app;
import static com.fenvatro.microcar.Joined.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.home.MainActivity;
import com.fenvatro.microcar.activity.home.WebViewShow;
import com.fenvatro.microcar.activity.member.AboutActivity;
import com.fenvatro.microcar.activity.member.EmergencyContactActivity;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.activity.member.MemberAccountBalanceActivity;
import com.fenvatro.microcar.activity.member.MemberIntegralBalanceActivity;
import com.fenvatro.microcar.activity.member.MemberUpgradeActivity;
import com.fenvatro.microcar.activity.member.MyCollectionActivity;
import com.fenvatro.microcar.activity.member.RemembershipActivity;
import com.fenvatro.microcar.activity.member.ServiceCentreActivity;
import com.fenvatro.microcar.activity.member.SubmitVehicleInformationActivity;
import com.fenvatro.microcar.activity.member.UploadPhotoCarActivity;
import com.fenvatro.microcar.activity.member.UserInfoActivity;
import com.fenvatro.microcar.activity.order.MySpecialOrderActivity;
import com.fenvatro.microcar.activity.order.OrderCarRentalActivity;
import com.fenvatro.microcar.activity.order.OrderMallActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest extends StandInTestCase {

	@Test
	public void showsTheMemberWhoseEntriesOpenTheirScreensAndAPushRefreshesIt() {
		BeanLoginRespon user = Members.signInNewByApi("会员");
		// LevelID 3 is set on the stored member, holding the Store class lock, before the screen
		// opens, and this is what the baijin badge below reflects.
		synchronized (Store.class) {
			Store.byId("members", user.ID).put("LevelID", 3);
		}
		ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class,
				new Intent(app(), MainActivity.class).putExtra("index", 3)).setup();
		MainActivity main = shown.get();
		final View badge = main.findViewById(R.id.member_levels);
		// The badge gets a background only once the member's details arrive, hence the wait.
		waitFor(() -> badge.getBackground() != null);
		assertEquals(R.drawable.baijin, shadowOf(badge.getBackground()).getCreatedFromResId());
		assertEquals(user.MobileNo, text(main, R.id.tv_curtomer_phone));
		assertEquals("审核中", text(main, R.id.renzheng));
		assertTrue(App.isLogin(main)); // still signed in once the tab has shown the member

		// entries and screens are parallel arrays, so clicking entries[i] must open screens[i];
		// the last one opens a web view whose url is checked after the loop.
		int[] entries = { R.id.tv_myself_info, R.id.tv_myself_account, R.id.tv_account_balance,
				R.id.tv_myself_collection, R.id.tv_emergency_contact_phone, R.id.tv_service_centre,
				R.id.tv_recommend_membership, R.id.tv_cenertion, R.id.tv_car_not_authenticated,
				R.id.tv_tenant_not_authenticated, R.id.tv_upgrade, R.id.tv_integral_credit };
		Class<?>[] screens = { UserInfoActivity.class, MemberAccountBalanceActivity.class,
				MemberIntegralBalanceActivity.class, MyCollectionActivity.class, EmergencyContactActivity.class,
				ServiceCentreActivity.class, RemembershipActivity.class, AboutActivity.class,
				SubmitVehicleInformationActivity.class, UploadPhotoCarActivity.class, MemberUpgradeActivity.class,
				WebViewShow.class };
		Intent opened = null;
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			opened = next(screens[i].asSubclass(Activity.class));
		}
		assertEquals("http://web.rentals.example/app/MemberCredit.aspx?MemberID=" + user.ID,
				opened.getStringExtra("url"));
		// Each order kind is picked from a fresh dialog opened by the same order entry, and the
		// dialog must close after the choice.
		Class<?>[] orders = { OrderCarRentalActivity.class, OrderMallActivity.class, MySpecialOrderActivity.class };
		int[] kinds = { R.id.tv_car_rental, R.id.tv_mall_order, R.id.tv_special_order };
		for (int i = 0; i < 3; i++) {
			main.findViewById(R.id.tv_myself_order).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			dialog.findViewById(kinds[i]).performClick();
			next(orders[i].asSubclass(Activity.class));
			assertTrue(!dialog.isShowing());
		}
		main.findViewById(R.id.renzheng).performClick();
		// While the review is in progress, tapping the verification state only shows this toast.
		assertEquals("不能再次认证", ShadowToast.getTextOfLatestToast());

		user.TenantAuthStatus = 1; // the licence approved: the member's record is sent again
		ACache.get(app()).put("user", user);
		// A push of content type 1 makes the tab re-read the cached user, which now has
		// TenantAuthStatus 1, so after idling the state reads 已认证.
		app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已认证", text(main, R.id.renzheng));

		// 个人信息 → 退出登录 → 确定, then back from the sign-in screen to the main screen
		shown.pause();
		UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
		info.findViewById(R.id.tv_immediately).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Signing out opens the login screen.
		next(LoginActivity.class);
		shown.resume(); // the member tab resumes with no member to ask the level of
		// Resuming doesn't restore the member; App.isLogin stays false.
		assertTrue(!App.isLogin(main));
	}
}
