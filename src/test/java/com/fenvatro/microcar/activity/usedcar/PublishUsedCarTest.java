/*
 * Walks a new member through publishing a used car. The flow covers every picker, the date fields,
 * a photo from the album, the description with its length rule, and a first submit the server
 * rejects. It then checks the stored record's fields and that the car shows both in the member's
 * list and at the top of the market list. Each sub-screen is started with open, filled, and its
 * result handed back with answer, so the add screen only sees a value after answer runs. The car
 * is found by its seller phone and removed at the end.
 */
package com.fenvatro.microcar.activity.usedcar;

import static com.fenvatro.microcar.activity.usedcar.UsedCars.answer;
import static com.fenvatro.microcar.activity.usedcar.UsedCars.date;
import static com.fenvatro.microcar.activity.usedcar.UsedCars.open;
import static com.fenvatro.microcar.activity.usedcar.UsedCars.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarListRespon;
import com.fenvatro.microcar.utils.PortraitMenuActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class PublishUsedCarTest extends StandInTestCase {

	@Test
	public void publishesACarThatThenShowsInMyCars() throws Exception {
		// A newly created member has no cars, so the my-cars screen shows its notice instead of a
		// list.
		Members.signInNew("");
		ActivityController<MyUsedCarActivity> mine = Robolectric.buildActivity(MyUsedCarActivity.class).setup();
		final MyUsedCarActivity my = mine.get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return my.findViewById(R.id.my_usedcar_notice).getVisibility() == View.VISIBLE;
			}
		});
		AddUsedCarActivity add = open(my, R.id.iv_plus);

		// 品牌要先选品牌再选车系
		GetUsedCarBrandActivity brand = open(add, R.id.usedcar_pp);
		UsedCars.choose(brand, R.id.brand_list, "本田");
		// Choosing a brand starts the model picker by itself, hence 0; the model's answer goes to
		// the brand picker first and the brand picker's to the add screen after, in that order.
		GetUsedCarModelListActivity model = open(brand, 0);
		UsedCars.choose(model, R.id.brand_list, "CR-V");
		answer(brand, model);
		answer(add, brand);
		// The field joins brand and model with no space.
		assertEquals("本田CR-V", text(add, R.id.usedcar_pp));
		type(add, R.id.usedcar_ys, "白色");
		type(add, R.id.usedcar_cph, "京B12345");
		// Months are given 1-based here; date subtracts one for the dialog.
		date(add, R.id.usedcar_sp_time, 2019, 6, 18);
		type(add, R.id.usedcar_xslc, "45000");
		type(add, R.id.usedcar_price, "152000");
		type(add, R.id.usedcar_lxr, "孙先生");
		type(add, R.id.usedcar_phone, "13700137001");
		add.findViewById(R.id.usedcar_host_sj).performClick();

		// 照片：从相册选一张，交回后传到服务器
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
		// The picture is copied into the app's cache folder so a file URI for it can serve as the
		// album's answer.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		Files.copy(Paths.get("stubs/usedcar.png"), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
		PortraitMenuActivity menu = open(add, R.id.img_above);
		menu.findViewById(R.id.btn_From_Mobile_Album).performClick();
		// The album's reply is given by answering the intent the menu started with RESULT_OK and
		// the picked file's URI.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// The menu's own result then reaches the add screen, which uploads the image.
		answer(add, menu);
		waitForToast("图片上传成功");

		// 描述要多于 10 个字
		UsedCarDescriptionActivity description = open(add, R.id.usedcar_describ);
		type(description, R.id.describe_value, "一手车，车况很好");
		description.findViewById(R.id.submit_describe).performClick();
		// The first text is 8 characters, short of the required length, so the screen stays open
		// with a toast.
		waitForToast("输入字数不足10");
		type(description, R.id.describe_value, "一手车，车况很好，四个轮胎刚换过");
		description.findViewById(R.id.submit_describe).performClick();
		answer(add, description);
		// Of the 16 characters typed, the add screen shows the first 10 plus an ellipsis.
		assertEquals("一手车，车况很好，四...", text(add, R.id.usedcar_describ));

		// 没选车辆类型：服务器拒绝，页面显示原因并留着
		add.findViewById(R.id.usedcar_issue).performClick();
		waitForToast("请选择车辆类型");
		// The screen staying open keeps every entered value for the retry.
		assertFalse(add.isFinishing());
		pick(add, R.id.usedcar_xh, "SUV");
		assertEquals("SUV", text(add, R.id.usedcar_xh));

		AddUsedCarConfigActivity config = open(add, R.id.usedcar_pzcs);
		// These choices are what reach the stored Cap, Transmission and DriveForm values checked
		// below.
		pick(config, R.id.usedcar_pl, "2.0T");
		pick(config, R.id.usedcar_bsx, "自动挡");
		pick(config, R.id.usedcar_qcxs, "四驱");
		pick(config, R.id.usedcar_jb, "中型车");
		date(config, R.id.usedcar_ljdq, 2027, 6, 18);
		date(config, R.id.usedcar_qxdq, 2026, 6, 18);
		// This date is stored as ListingDate, at midnight, as 2018-11-01 00:00:00.
		date(config, R.id.usedcar_ssrq, 2018, 11, 1);
		config.findViewById(R.id.iv_back).performClick();
		answer(add, config);

		add.findViewById(R.id.usedcar_issue).performClick();
		waitForToast("发布成功，等待审核");
		assertTrue(add.isFinishing());
		// The seller phone typed earlier belongs to this car alone, so exactly one match is
		// expected.
		List<JSONObject> cars = Store.where("usedCars", "SellerMobile", "13700137001");
		assertEquals(1, cars.size());
		JSONObject car = cars.get(0);
		assertEquals("本田CR-V", car.getString("Name"));
		assertEquals(20, car.getIntValue("CarTypeID"));
		assertEquals(1, car.getIntValue("IdentityType"));
		assertEquals(5, car.getIntValue("Cap"));
		assertEquals(2, car.getIntValue("Transmission"));
		assertEquals(3, car.getIntValue("DriveForm"));
		assertEquals("2019-06-18 00:00:00", car.getString("CarRegTime"));
		assertEquals("2018-11-01 00:00:00", car.getString("ListingDate"));
		// The picture path points into the server's uploads folder, showing that the upload
		// reached the record.
		assertTrue(car.getString("SmallPicture").contains("/uploads/"));

		// Cycling the existing my-cars screen through stop and restart makes it reload, so the
		// notice goes and the list appears.
		mine.pause().stop().restart().start().resume();
		final ListView list = (ListView) my.findViewById(R.id.usedcar_value);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && list.getAdapter() != null;
			}
		});
		assertEquals(View.GONE, my.findViewById(R.id.my_usedcar_notice).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("本田CR-V", text(row, R.id.usedcar_name));
		// A newly published car awaits review.
		assertEquals("未审批", text(row, R.id.usedcar_status));

		// 二手车列表里也有了，排在最前
		final ListView market = ((PullToRefreshListView) Robolectric.setupActivity(UsedCarListActivity.class)
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The new car must also lead the market list, so the wait lasts until its first row is
		// this car.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter rows = ((HeaderViewListAdapter) market.getAdapter()).getWrappedAdapter();
				return rows.getCount() > 0 && "本田CR-V".equals(((BeanGetUsedCarListRespon) rows.getItem(0)).Name);
			}
		});
		Store.table("usedCars").remove(car);
	}
}
