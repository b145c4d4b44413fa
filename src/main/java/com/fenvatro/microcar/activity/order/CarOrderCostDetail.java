/*
 * Shows the settlement breakdown of a car order: header data passed in by the caller, plus fees
 * and usage fetched from the server. onCreate reads the extras "orderNo", "picture", "carname" and
 * "time", and initData shows them at once before calling getData. getData requests
 * "OrderApi.SettlementCarOrder", unwraps the BeanMsg envelope into a BeanCarOrderCostDetailRespon
 * and posts it as a Message to handler. handleMessage then fills the detail fields. initView must
 * have bound those fields before that message arrives.
 */
package com.fenvatro.microcar.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanCarOrderCostDetailRequest;
import com.fenvatro.microcar.respon.bean.BeanCarOrderCostDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 算车钱详情
 */
public class CarOrderCostDetail extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private ImageView iv_car_photo;
	private TextView tv_car_name, tv_order_no, tv_car_date;// 订单线上数据
	/**
	 * Fee, settlement and usage fields, which are filled only in handleMessage once the server
	 * reply arrives.
	 */
	private TextView tv_weizhang_price, tv_zuche_price, tv_total_price, tv_voucher_free, tv_post_price, tv_free_price, tv_insurance_price,
			tv_rent_price, tv_road_haul, tv_reality_huan_time, tv_huan_time, tv_reality_qu_time, tv_qu_time, tv_takecar_address;

	private LinearLayout cost_explanation;
	private TextView tv_returncar_type, tv_returncar_address, cost_explanation_value;

	/**
	 * Header values from the launching intent, shown without waiting for the server; photo is the
	 * image URI handed to ImageLoader.
	 */
	private String orderNo, photo, name, date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cost_detail);
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("orderNo");
		photo = intent.getStringExtra("picture");
		name = intent.getStringExtra("carname");
		date = intent.getStringExtra("time");
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_car_photo = (ImageView) findViewById(R.id.car_photo);
		tv_car_name = (TextView) findViewById(R.id.car_name);
		tv_order_no = (TextView) findViewById(R.id.order_number);
		tv_car_date = (TextView) findViewById(R.id.car_date);
		// 押金和费用信息
		tv_weizhang_price = (TextView) findViewById(R.id.weizhang_price);
		tv_zuche_price = (TextView) findViewById(R.id.zuche_price);
		tv_total_price = (TextView) findViewById(R.id.total_price);
		// 结算信息
		tv_voucher_free = (TextView) findViewById(R.id.voucher_free);
		tv_post_price = (TextView) findViewById(R.id.post_price);
		tv_free_price = (TextView) findViewById(R.id.free_price);
		tv_insurance_price = (TextView) findViewById(R.id.insurance_price);
		tv_rent_price = (TextView) findViewById(R.id.rent_price);
		// 车辆使用信息
		tv_road_haul = (TextView) findViewById(R.id.road_haul);
		tv_reality_huan_time = (TextView) findViewById(R.id.reality_huan_time);
		tv_huan_time = (TextView) findViewById(R.id.huan_time);
		tv_reality_qu_time = (TextView) findViewById(R.id.reality_qu_time);
		tv_qu_time = (TextView) findViewById(R.id.qu_time);
		tv_takecar_address = (TextView) findViewById(R.id.takecar_address);
		tv_returncar_type = (TextView) findViewById(R.id.returncar_type);
		tv_returncar_address = (TextView) findViewById(R.id.returncar_address);
		// 结算说明
		cost_explanation = (LinearLayout) findViewById(R.id.cost_explanation);
		cost_explanation_value = (TextView) findViewById(R.id.cost_explanation_value);
	}

	@Override
	public void initData() {
		tv_title.setText("订单结算明细");
		ImageLoader.getInstance().displayImage(photo, iv_car_photo, Contants.getOption(R.drawable.list_automobile));
		tv_car_name.setText(name);
		tv_order_no.setText("订单号：" + orderNo);
		tv_car_date.setText(date);
		// getData is called last so the header is already on screen while the settlement request
		// runs.
		getData();
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog and requests the settlement for orderNo; the reply is parsed in two
	 * steps because the details arrive as JSON inside BeanMsg.data.
	 */
	private void getData() {
		App.showProgressDialog(context);
		BeanCarOrderCostDetailRequest bean = new BeanCarOrderCostDetailRequest();
		bean.CarOrderNo = orderNo;
		HttpUtil.getAppManager().requestData(context, context, "OrderApi.SettlementCarOrder", bean, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				System.out.println("==================================" + response);
				try {
					BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
					// Only status 0 carries details; otherwise the server's msg is shown and the
					// detail fields keep their layout text.
					if (msg.status == 0) {
						BeanCarOrderCostDetailRespon respon = FastJsonUtils.getSingleBean(msg.data, BeanCarOrderCostDetailRespon.class);
						// Message.obtain takes a pooled Message; the parsed object travels in obj,
						// and handleMessage casts it back.
						Message message = Message.obtain();
						message.obj = respon;
						handler.sendMessage(message);
					} else {
						ToastUtil.getToast(context).showToast(msg.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after success, after a non-zero status and after a parse exception, so
					// the dialog never stays up once a reply comes back.
					App.dissmissProgressDialog();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("---------------------------------" + error);
				App.dissmissProgressDialog();
				// Unlike the reply path, a network error also shows the time-out string to the
				// user.
				ToastUtil.getToast(context).showToast(R.string.time_out_error);
			}
		});
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * activity, the main thread, where setting view text is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BeanCarOrderCostDetailRespon costDetailRespon = (BeanCarOrderCostDetailRespon) msg.obj;

			// Replaces the T between date and time in the server's timestamps with a space, so a
			// value of the form dateTtime reads as date time.
			tv_qu_time.setText(String.valueOf(costDetailRespon.StarTime).replace("T", " "));
			tv_reality_qu_time.setText(String.valueOf(costDetailRespon.ActualStarTime).replace("T", " "));
			tv_huan_time.setText(String.valueOf(costDetailRespon.EndTime).replace("T", " "));
			tv_reality_huan_time.setText(String.valueOf(costDetailRespon.ActualEndTime).replace("T", " "));
			tv_road_haul.setText(costDetailRespon.Kilometers + "公里");
			tv_takecar_address.setText(costDetailRespon.TakeName);

			// ReturnType 1, 2 and 3 map to return at the original spot, return elsewhere and
			// another return method; any other value leaves the layout's text unchanged.
			if (costDetailRespon.ReturnType == 1) {
				tv_returncar_type.setText("原位还车");
			} else if (costDetailRespon.ReturnType == 2) {
				tv_returncar_type.setText("异地还车");
			} else if (costDetailRespon.ReturnType == 3) {
				tv_returncar_type.setText("其它还车方式");
			}
			tv_returncar_address.setText(costDetailRespon.ReturnName);

			tv_zuche_price.setText(String.valueOf(costDetailRespon.RentDepositPrice));
			tv_weizhang_price.setText(String.valueOf(costDetailRespon.IllegalDepositPrice));
			tv_total_price.setText(costDetailRespon.TotalPayable);
			// An empty OtherMoney or ReturnCarMoney is shown as 0 rather than as a blank field.
			tv_voucher_free.setText(StringUtil.isEmpty(costDetailRespon.OtherMoney) ? "0" : costDetailRespon.OtherMoney);
			tv_post_price.setText(StringUtil.isEmpty(costDetailRespon.ReturnCarMoney) ? "0" : costDetailRespon.ReturnCarMoney);
			tv_free_price.setText(String.valueOf(costDetailRespon.Deductible));
			tv_insurance_price.setText(String.valueOf(costDetailRespon.InsurancePrice));
			tv_rent_price.setText(String.valueOf(costDetailRespon.Price));

			// The explanation block is made visible in both branches; with no SettlementRemark it
			// shows the placeholder 暂无明细 (no details).
			if (!StringUtil.isEmpty(costDetailRespon.SettlementRemark)) {
				cost_explanation.setVisibility(View.VISIBLE);
				cost_explanation_value.setText(costDetailRespon.SettlementRemark);
			} else {
				cost_explanation.setVisibility(View.VISIBLE);
				cost_explanation_value.setText("暂无明细");
			}
		};
	};
}
