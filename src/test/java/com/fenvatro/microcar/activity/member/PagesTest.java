/*
 * Checks screens that mostly show web pages or switch tabs. A page is checked by fetching the URL
 * its web view last loaded, through the shared fetch helper, and looking for the expected title in
 * the body. The share test opens the share dialog from the driving screen and picks one target.
 * The tab test taps each tab title and uses tap to wait until the pager reaches that index, then
 * takes the fragment the pager's adapter holds there.
 */
package com.fenvatro.microcar.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.WebViewShow;
import com.fenvatro.microcar.activity.order.OrderEvaluationActivity;
import com.fenvatro.microcar.fragment.CarOwnersEvaluationFragment;
import com.fenvatro.microcar.fragment.Integral_Dengji_Fragment;
import com.fenvatro.microcar.fragment.Integral_Mingxi_Fragment;
import com.fenvatro.microcar.fragment.OthersEvaluationFragment;
import com.fenvatro.microcar.view.GreenASShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends MemberCentreCase {

	/**
	 * The shadow only records the last URL, so the URL is fetched over HTTP and decoded as UTF-8.
	 * A non-200 answer makes fetch return null, and new String then throws.
	 */
	static String served(WebView web) throws Exception {
		return new String(fetch(shadowOf(web).getLastLoadedUrl()), "UTF-8");
	}

	@Test
	public void aboutAndServiceCentreOpenTheirPages() throws Exception {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.verson)).getText());
		// Links and titles are parallel arrays: the link at index i must open a page titled
		// titles[i].
		int[] links = { R.id.introduce, R.id.tellus, R.id.talent_recruitment, R.id.contact_us };
		String[] titles = { "功能介绍", "意见反馈", "人才招聘", "联系我们" };
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			// Each click's intent is used up here, so the next pass sees only the intent its own
			// click started.
			Intent next = shadowOf(about).getNextStartedActivity();
			WebViewShow page = Robolectric.buildActivity(WebViewShow.class, next).setup().get();
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText());
			assertTrue(served((WebView) page.findViewById(R.id.web_viewshow)).contains(titles[i]));
		}
		ServiceCentreActivity service = Robolectric.setupActivity(ServiceCentreActivity.class);
		assertTrue(served((WebView) service.findViewById(R.id.webView)).contains("服务中心"));
	}

	@Test
	public void drivingBehaviourIsSharedThroughTheShareSheet() {
		signedIn("褚一");
		DrivingBehaviorActivity activity = Robolectric.setupActivity(DrivingBehaviorActivity.class);
		activity.findViewById(R.id.tv_right_detail).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The latest dialog must be the share dialog class itself, not just any dialog.
		assertTrue(sheet instanceof GreenASShareDialog);
		sheet.findViewById(R.id.wechat).performClick();
		waitForToast("分享成功");
		// Picking a target reports success with a toast and closes the sheet.
		assertFalse(sheet.isShowing());
	}

	/** Taps a tab and answers the fragment the pager now shows. */
	static Fragment tap(Activity activity, int tab, final int index) {
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		activity.findViewById(tab).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// ViewPager keeps neighbouring pages attached, so the wait also requires at least
				// two children before the fragment is looked up.
				return pager.getCurrentItem() == index && pager.getChildCount() >= 2;
			}
		});
		// The adapter is asked for the item at the index. The check that follows fails unless it
		// is an added fragment whose view sits inside the pager.
		Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, index);
		assertTrue(shown.isAdded() && shown.getView().getParent() == pager);
		return shown;
	}

	@Test
	public void theTabTitlesSwitchThePagers() {
		Activity integral = Robolectric.setupActivity(MemberIntegralManage.class);
		// Tabs are tapped out of order, index 2 and then back to 0, so each tap really moves the
		// pager.
		assertTrue(tap(integral, R.id.tv_Cancelled, 2) instanceof Integral_Dengji_Fragment);
		assertTrue(tap(integral, R.id.tv_now_in, 0) instanceof Integral_Mingxi_Fragment);

		Activity evaluation = Robolectric.setupActivity(OrderEvaluationActivity.class);
		assertTrue(tap(evaluation, R.id.tv_car_owners_evaluation, 2) instanceof CarOwnersEvaluationFragment);
		TextView owners = (TextView) evaluation.findViewById(R.id.tv_car_owners_evaluation);
		// The selected tab's text takes the colour given by the tabBackgroundColor resource.
		assertEquals(evaluation.getResources().getColor(R.color.tabBackgroundColor), owners.getCurrentTextColor());
		assertTrue(tap(evaluation, R.id.tv_Others_evaluation, 0) instanceof OthersEvaluationFragment);
	}
}
