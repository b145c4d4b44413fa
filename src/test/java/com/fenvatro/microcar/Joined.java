/*
 * Shared helpers for tests of screens that need a signed-in member. tenant() signs in a fresh
 * member through the login API, marks their licence approved in the store, and caches the
 * credentials. Other helpers reach the list inside a pager page, count a list's own rows, and
 * check or launch the activity the app started last. next and open each consume that queued
 * intent, so they are used once per start.
 */
package com.fenvatro.microcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenvatro.microcar.adapter.FragmentStatePagerAdapter;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rentals.Store;

/** What the joined screens' tests share: a signed-in tenant, and the activities the app starts. */
public class Joined {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void signOut() {
		// The flag is stored as the string "false", the counterpart of the "true" string that
		// signInByApi writes.
		ACache.get(app()).remove("user");
		ACache.get(app()).put("isLogin", "false");
	}

	/** A signed-in member whose licence is approved, kept as LoginActivity keeps one. */
	public static BeanLoginRespon tenant() {
		BeanLoginRespon user = Members.signInNewByApi("赵六");
		// The member row is edited under the same Store.class lock that the other fixtures take.
		synchronized (Store.class) {
			// This is set after sign-in, so it changes the store row; the returned bean keeps
			// whatever the login answer held.
			Store.byId("members", user.ID).put("TenantAuthStatus", 1);
		}
		ACache.get(app()).put("user_name", user.MobileNo);
		ACache.get(app()).put("user_pwd", "123456");
		return user;
	}

	/** The list of a pager's page (a fragment of the app's pull-to-refresh lists). */
	public static ListView page(ViewPager pager, int i) {
		Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
		// The page's fragment must already have a view. The ListView returned is the one inside
		// the pull-to-refresh wrapper.
		return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The rows of such a list, its header and footer left out. */
	public static int rows(ListView list) {
		// A list with no adapter counts as zero rows. Otherwise the adapter is unwrapped from its
		// header/footer wrapper, so only data rows are counted.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The intent of the activity started last, which must be of the class given. */
	public static Intent next(Class<? extends Activity> cls) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each start can be
		// checked once.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		// When nothing was started, null is compared with the class name, so the assertion fails
		// instead of a NullPointerException being thrown.
		assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** The activity started last, brought up as the host does. */
	public static <T extends Activity> T open(Class<T> cls) {
		// setup() drives the activity through create, start, resume and becoming visible, using
		// the intent checked by next.
		return Robolectric.buildActivity(cls, next(cls)).setup().get();
	}
}
