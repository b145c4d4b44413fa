/*
 * Walks a tenant from the car search to a booked order and checks the fees, times and store rows
 * it leaves. pick sets a time through a screen's date and time dialog. findBuickGL8 goes from the
 * map through brand and model filters to the search results and the car's detail. Screens started
 * by other screens are built through Joined's open, and results are relayed to the caller by hand.
 * Two tests check refusals: a time clash caught by the screen and then by the server, and a
 * licence still under review. Orders added to the store are removed again.
 */
package com.fenvatro.microcar.activity.order;

import static com.fenvatro.microcar.Joined.app;
import static com.fenvatro.microcar.Joined.next;
import static com.fenvatro.microcar.Joined.open;
import static com.fenvatro.microcar.Joined.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Joined;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.home.MapActivity;
import com.fenvatro.microcar.activity.home.ModelQueryConditionActivity;
import com.fenvatro.microcar.activity.home.ModelQueryConditionBrandActivity;
import com.fenvatro.microcar.activity.home.ModelQueryVehicleModelActivity;
import com.fenvatro.microcar.activity.home.SearchCarListActivity;
import com.fenvatro.microcar.activity.home.WebViewShow;
import com.fenvatro.microcar.activity.member.GetDayActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.request.bean.BeanGetCarListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetCarListDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class BookCarTest extends StandInTestCase {

	/** Sets the time through the screen's picker: so many days from today, at the hour. */
	static void pick(Activity screen, int id, int days, int hour) {
		screen.findViewById(id).performClick();
		// Calendar's month is zero-based, and so is updateDate's. For example, days 3 and hour 10
		// select 10:00 three days from now, and minute 0 keeps rental lengths to whole hours.
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((TimePicker) picker.findViewById(R.id.timepicker)).setCurrentHour(hour);
		((TimePicker) picker.findViewById(R.id.timepicker)).setCurrentMinute(0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's posted callbacks so that the screen's time text is updated before the
		// caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The car's detail, opened from the search for the brand and model. */
	static CarDetailActivity findBuickGL8() {
		// Clearing the location makes the wait below pass only once the map screen has set a new
		// one.
		App.getApp().aLocation = null;
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		waitFor(() -> App.getApp().aLocation != null);
		map.findViewById(R.id.iv_back).performClick();
		ModelQueryConditionActivity query = open(ModelQueryConditionActivity.class);
		final GridView levels = (GridView) query.findViewById(R.id.gridview);
		waitFor(() -> levels.getAdapter() != null);
		query.findViewById(R.id.ll_brand).performClick();
		ModelQueryConditionBrandActivity brands = open(ModelQueryConditionBrandActivity.class);
		ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		// Twelve rows means the brand list has loaded.
		waitForRows(list, 12);
		// The row's own view is built from the adapter and clicked directly, so the click reaches
		// that view's listener, not the list's item listener.
		list.getAdapter().getView(5, null, list).performClick(); // 别克
		ModelQueryVehicleModelActivity models = open(ModelQueryVehicleModelActivity.class);
		ListView modelList = (ListView) models.findViewById(R.id.list_condition);
		waitForRows(modelList, 2);
		modelList.getAdapter().getView(1, null, modelList).performClick(); // GL8
		shadowOf(Looper.getMainLooper()).idle();
		// The screen joins brand and model with two spaces.
		assertEquals("别克  GL8", text(query, R.id.tv_brand));
		query.findViewById(R.id.tv_search).performClick();

		SearchCarListActivity search = open(SearchCarListActivity.class);
		final ListView cars = ((PullToRefreshListView) search.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> rows(cars) == 1);
		assertTrue(text(cars, 0, R.id.tv_title).startsWith("别克GL8"));
		cars.performItemClick(null, 1, 0);
		return open(CarDetailActivity.class);
	}

	@Test
	public void findsACarAndBooksItToReturnElsewhere() {
		// The tenant's ID is matched later against the order's MemberID.
		BeanLoginRespon user = Joined.tenant();
		final CarDetailActivity detail = findBuickGL8();
		waitFor(() -> text(detail, R.id.tv_car_price).length() > 0);
		assertEquals("￥168/小时", text(detail, R.id.tv_car_price));
		// By the time the price shows, a notice AlertDialog is already up.
		assertEquals("温馨提示：", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());
		final GridView days = (GridView) detail.findViewById(R.id.cangetdaygv);
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 7);
		detail.findViewById(R.id.gouwu).performClick();
		waitForToast("收藏成功");
		detail.findViewById(R.id.riqi).performClick();
		// The date row starts GetDayActivity for car "4", the car found by the search.
		assertEquals("4", next(GetDayActivity.class).getStringExtra("carID"));
		detail.findViewById(R.id.tv_immediately).performClick();
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);

		final CarSubmitOrderActivity submit = open(CarSubmitOrderActivity.class);
		waitFor(() -> text(submit, R.id.tv_price_value).length() > 0);
		// From 10:00 to 14:00 on the same day, three days out, gives "4 小时  0 分钟".
		pick(submit, R.id.tv_start_time_value, 3, 10);
		pick(submit, R.id.tv_end_time_value, 3, 14);
		assertEquals("4 小时  0 分钟", text(submit, R.id.tv_car_rental_value));
		submit.findViewById(R.id.sp_integeral_value).performClick();
		AlertDialog ways = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ways.getListView().performItemClick(null, 1, 1); // 异地还车
		ChooseCarBackPlaceActivity places = open(ChooseCarBackPlaceActivity.class);
		ListView placeList = (ListView) places.findViewById(R.id.yd_backplace);
		waitForRows(placeList, 3);
		placeList.getAdapter().getView(2, null, placeList).performClick(); // 宝安机场还车点
		// As with any result screen here, its code and intent are handed back to the submit screen
		// by hand.
		shadowOf(submit).receiveResult(new Intent(app(), ChooseCarBackPlaceActivity.class),
				shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
		assertEquals("深圳市宝安区机场T3停车场", text(submit, R.id.huanche_address));
		// For the four hours with return elsewhere, the fee reads 792.00, the same amount the
		// order detail later shows as the total.
		assertEquals("792.00", text(submit, R.id.insuranceprice1));
		submit.findViewById(R.id.tv_hetong).performClick();
		assertEquals("车辆租赁合同", next(WebViewShow.class).getStringExtra("title"));
		for (int fee : new int[] { R.id.insuranceprice, R.id.insuranceprice2 }) { // articles 45 and 43
			submit.findViewById(fee).performClick();
			final WebView page = (WebView) open(CarWebFile.class).findViewById(R.id.web_hetong);
			// Each fee link opens CarWebFile, which loads its text through loadDataWithBaseURL.
			// The test waits until that call has happened and then checks it carried some text.
			waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
			assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.length() > 0);
		}
		((CheckBox) submit.findViewById(R.id.tongyi_hetong)).setChecked(true);
		submit.findViewById(R.id.tv_immediately).performClick();
		waitForToast("订单提交成功");

		final CarOrderDetailActivity order = open(CarOrderDetailActivity.class);
		waitFor(() -> text(order, R.id.order_paymoney).length() > 0);
		assertEquals("租车总费用：792.00 元", text(order, R.id.order_paymoney));
		assertEquals("租车押金", text(order, R.id.tv_dengdxy));
		// Store tables are read under the Store.class lock, as everywhere in these tests, so the
		// read does not overlap other code holding that lock.
		synchronized (Store.class) {
			JSONObject booked = Store.where("carOrders", "OrderNo", order.getIntent().getStringExtra("OrderNo")).get(0);
			assertEquals(user.ID, booked.getIntValue("MemberID"));
			// A new order is stored with status 15. ReturnCarAddress 6 records the return place
			// picked from the list.
			assertEquals(15, booked.getIntValue("OrderStatus"));
			assertEquals(6, booked.getIntValue("ReturnCarAddress"));
		}
	}
	@Test
	public void theSortMenuOrdersTheCarsByPrice() {
		BeanGetCarListRequest bean = new BeanGetCarListRequest();
		// Builds the search request directly, as the search screen would receive it. Sort 0 within
		// distance 10 of these coordinates returns four cars.
		bean.Sort = 0;
		bean.Latitude = 22.5553;
		bean.Longitude = 113.8836;
		bean.Distance = 10;
		SearchCarListActivity search = Robolectric.buildActivity(SearchCarListActivity.class,
				new Intent(app(), SearchCarListActivity.class).putExtra("beanGetCarListRequest", bean)).setup().get();
		final ListView cars = ((PullToRefreshListView) search.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> rows(cars) == 4);
		assertTrue(text(cars, 0, R.id.tv_title).startsWith("本田CR-V"));
		search.findViewById(R.id.tv_more).performClick();
		// The sort menu is a popup window, found through the application's shadow.
		ListView sorts = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
		sorts.performItemClick(null, 1, 1); // 价格最低
		waitFor(() -> text(cars, 0, R.id.tv_title).startsWith("五菱宏光"));
		assertTrue(text(cars, 3, R.id.tv_title).startsWith("宝马5系"));
	}

	/**
	 * Opens the order form for car 4 straight from a detail bean, skipping the search. It returns
	 * once the price has loaded.
	 */
	static CarSubmitOrderActivity submitScreen() {
		BeanGetCarListDetailRespon car = new BeanGetCarListDetailRespon();
		car.ID = "4";
		car.Address = "深圳市宝安区新安街道创业一路停车场";
		final CarSubmitOrderActivity submit = Robolectric.buildActivity(CarSubmitOrderActivity.class,
				new Intent(app(), CarSubmitOrderActivity.class).putExtra("beanGetCarListDetailRespon", car)).setup().get();
		waitFor(() -> text(submit, R.id.tv_price_value).length() > 0);
		return submit;
	}

	@Test
	public void theScreenAndTheServerCheckTheTimes() {
		BeanLoginRespon user = Joined.tenant();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 5);
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		// Another member's order for car 4, from 10:00 to 14:00 five days out, is put in the way.
		// The finally block removes it so later tests do not see it.
		JSONObject other = new JSONObject();
		synchronized (Store.class) {
			other.put("CarID", 4);
			other.put("MemberID", 1);
			other.put("OrderStatus", 25);
			other.put("StarTime", date + " 10:00");
			other.put("EndTime", date + " 14:00");
			Store.insert("carOrders", other);
		}
		try {
			CarSubmitOrderActivity submit = submitScreen();
			CheckBox agree = (CheckBox) submit.findViewById(R.id.tongyi_hetong);
			// An end of 11:00 before a start of 12:00 is caught when the box is ticked: a toast
			// shows, the box is unticked again, and submit stays disabled.
			pick(submit, R.id.tv_start_time_value, 5, 12);
			pick(submit, R.id.tv_end_time_value, 5, 11);
			agree.setChecked(true);
			assertEquals("还车时间必须大于取车时间", ShadowToast.getTextOfLatestToast());
			assertFalse(agree.isChecked());
			assertFalse(submit.findViewById(R.id.tv_immediately).isEnabled());
			// 12:00 to 16:00 passes the screen's check but overlaps the other order's 10:00 to
			// 14:00. The server refuses it and stores no order for this tenant.
			pick(submit, R.id.tv_end_time_value, 5, 16);
			agree.setChecked(true);
			submit.findViewById(R.id.tv_immediately).performClick();
			waitForToast("该时间段车辆已被预订");
			synchronized (Store.class) {
				assertTrue(Store.where("carOrders", "MemberID", user.ID).isEmpty());
			}
		} finally {
			synchronized (Store.class) {
				Store.table("carOrders").remove(other);
			}
		}
	}

	@Test
	public void aLicenceUnderReviewBooksNothing() {
		// The new member's licence is left under review, the status the detail screen checks when
		// booking is pressed.
		Members.signInNewByApi("审核中");
		ACache.get(app()).put("user_name", App.getBeanLoginRespon(app()).MobileNo);
		ACache.get(app()).put("user_pwd", "123456");
		final CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class,
				new Intent(app(), CarDetailActivity.class).putExtra("CarID", "3")).setup().get();
		waitFor(() -> text(detail, R.id.tv_car_price).length() > 0);
		// Booking shows a message dialog instead of starting the order screen, so no activity
		// start is recorded.
		detail.findViewById(R.id.tv_immediately).performClick();
		waitFor(() -> "驾照正在审核中,请耐心等待......".equals(shadowOf(
				(AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
