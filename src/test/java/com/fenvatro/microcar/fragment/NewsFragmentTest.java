/*
 * Robolectric tests of the news fragment's notice list and weather header. showNews writes the
 * city into the static L_Constant.my_city, then hosts a new NewsFragment in a bare support
 * FragmentActivity. Each test holds on the inherited waitFor until the list and weather views
 * reach the state it checks, then reads them with the inherited text helper. The @After method
 * clears the city so the next test does not inherit it.
 */
package com.fenvatro.microcar.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.respon.bean.BeanGetNoticeOrNewsRespon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends StandInTestCase {

	/** The notices tab as the main screen shows it: the fragment in its activity. */
	static FragmentActivity showNews(String city) {
		// my_city is static and outlives the test, so noCity resets it afterwards; it is set
		// before the fragment exists so the fragment added below sees it.
		L_Constant.my_city = city;
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new NewsFragment()).commit();
		// commit only queues the transaction; running it now means the fragment's views exist when
		// the caller looks them up on return.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	@After
	public void noCity() {
		L_Constant.my_city = "";
	}

	@Test
	public void showsTheNoticesAndTheWeatherOfTheCity() {
		final FragmentActivity activity = showNews("郑州市");
		final ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three rows are the header plus the two notices checked at positions 1 and 2; the
				// non-empty weather text shows the weather has been applied too.
				return list.getCount() == 3 && text(activity, R.id.weather).length() > 0;
			}
		});
		// the header, then the notices (Type 1) newest first; the news item is not among them
		assertEquals("新增郑东新区取还车网点",
				((BeanGetNoticeOrNewsRespon) list.getItemAtPosition(1)).Title);
		assertEquals("春节期间租车服务时间调整",
				((BeanGetNoticeOrNewsRespon) list.getItemAtPosition(2)).Title);
		assertEquals("郑州市", text(activity, R.id.mycity_name));
		assertEquals("天气：多云", text(activity, R.id.weather));
		assertEquals("温度：8℃ / 18℃", text(activity, R.id.temperatures));
	}

	@Test
	public void withoutACityThereIsNoWeather() {
		final FragmentActivity activity = showNews("");
		final ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() == 3;
			}
		});
		// After the list fills, a further second of wall-clock time passes before the weather
		// checks, so a late weather reply or error toast would already show and fail them.
		final long later = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals("无法获取天气信息", text(activity, R.id.weather));
		assertEquals("", text(activity, R.id.temperatures));
		assertEquals(0, ShadowToast.shownToastCount()); // no weather asked for, so no "服务器错误"
	}
}
