/*
 * Lists every parameter of one used car as rows of label and value. The car comes from the "bean"
 * extra. initData builds a table of label and value pairs from it and adds one padded TextView per
 * pair to the LinearLayout, in table order. Without the extra the page shows only its title.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarDetailRespon;

/**
 * 二手车的全部配置参数，车辆由详情页以 "bean" 传入
 */
public class MoreCarDetail extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout lin;
	private BeanGetUsedCarDetailRespon bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morecardetail);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lin = (LinearLayout) findViewById(R.id.lin);
	}

	@Override
	public void initData() {
		tv_title.setText("更多参数");
		bean = (BeanGetUsedCarDetailRespon) getIntent().getSerializableExtra("bean");
		if (bean == null) {
			return;
		}
		// BasicParam indexes this array, so 0, 1 and 2 give the three labels. Any value outside
		// 0..2 shows an empty value instead of throwing.
		String[] basic = { "低配", "中配", "高配" };
		// Rows show in this order, so a new parameter is added as a pair here. ProductionStatus 1
		// shows in production and any other value out of production. Accident 0 shows none and any
		// other value yes.
		String[][] rows = {
				{ "车辆名称", bean.Name },
				{ "品牌", bean.BrandName },
				{ "车系", bean.ModelName },
				{ "车辆类型", bean.CarTypeName },
				{ "级别", bean.LevelName },
				{ "基本配置", bean.BasicParam >= 0 && bean.BasicParam < basic.length ? basic[bean.BasicParam] : "" },
				{ "长/宽/高(mm)", bean.LWH },
				{ "排量", bean.CapName },
				{ "变速箱", bean.TransmissionName },
				{ "驱动方式", bean.DriveFormName },
				{ "发动机", bean.Engine },
				{ "油耗(L/100km)", bean.OilConsumption },
				{ "厂商指导价(万)", bean.GuidePrice },
				{ "上市日期", day(bean.ListingDate) },
				{ "生产状态", bean.ProductionStatus == 1 ? "在产" : "停产" },
				{ "颜色", bean.CarColor },
				{ "车牌号", bean.CarNo },
				{ "行驶里程(公里)", bean.Mileage },
				{ "上牌时间", day(bean.CarRegTime) },
				{ "上牌地", bean.ProvinceName + " " + bean.CityName },
				{ "年检到期", day(bean.LimitedOutDate) },
				{ "交强险到期", day(bean.CSInsuranceOutDate) },
				{ "事故", bean.Accident == 0 ? "无" : "有" } };
		for (String[] row : rows) {
			TextView text = new TextView(this);
			text.setPadding(30, 20, 30, 20);
			// A null value prints as an empty string rather than "null".
			text.setText(row[0] + "：" + (row[1] == null ? "" : row[1]));
			lin.addView(text);
		}
	}

	/**
	 * Keeps the first ten characters of a time string, so a value in the form yyyy-MM-dd HH:mm:ss
	 * becomes yyyy-MM-dd. Null, or a string shorter than ten characters, is returned unchanged.
	 */
	private static String day(String time) {
		return time == null || time.length() < 10 ? time : time.substring(0, 10);
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
