/*
 * Shows one carpool order, identified by the OrderNo extra, and lets the viewer call the other
 * party, call customer service or start navigation. onResume calls getSpecialOrderDetail, whose
 * listener parses the reply, fills the text views and photo, and stores mobile, startPoint and
 * endPoint. onClick reads those three fields: the call icon dials mobile, and the start button
 * opens GPSNaviActivity only once both points are set. Both actions therefore depend on a detail
 * response having arrived first.
 */
package com.fenvatro.microcar.activity.careast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.GPSNaviActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanGetSpecialOrderDetailRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialOrderDetailRespon;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 驾乘意顺风车订单详情页
 * 
 * 
 */

public class DriverTaxiOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back, iv_driverphoto, iv_callcustomer;

	private TextView tv_title, tv_drivername, tv_driverphone, tv_ordernumber,
			tv_ordertime, tv_travelstart, tv_travelend, tv_customerservice;

	private Button bt_startorder;
	
	/**
	 * Phone number taken from the last detail response; it stays null until one arrives.
	 */
	private String mobile;

	private String orderNo;
	
	/**
	 * Both points stay null until a successful response; the start button does nothing while
	 * either is null.
	 */
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_host_taxi_order);
		// The order number from the launching Intent is the only input to the detail request.
		orderNo = getIntent().getStringExtra("OrderNo");
	 	System.out.println(orderNo);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order is fetched again on each resume, so returning from navigation shows current
		// data.
		getSpecialOrderDetail();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_driverphoto = (ImageView) findViewById(R.id.driver_photo);
		tv_drivername = (TextView) findViewById(R.id.driver_name);
		tv_driverphone = (TextView) findViewById(R.id.driver_phone);
		iv_callcustomer = (ImageView) findViewById(R.id.call_customer);
		tv_ordernumber = (TextView) findViewById(R.id.order_number);
		tv_ordertime = (TextView) findViewById(R.id.order_time);
		tv_travelstart = (TextView) findViewById(R.id.travel_start);
		tv_travelend = (TextView) findViewById(R.id.travel_end);
		tv_customerservice = (TextView) findViewById(R.id.customer_service);
		bt_startorder = (Button) findViewById(R.id.start_order);

	}

	@Override
	public void initData() {
		tv_title.setText("订单详情");

	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		iv_callcustomer.setOnClickListener(this);
		tv_customerservice.setOnClickListener(this);
		bt_startorder.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.call_customer:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL dials straight away instead of opening the dialer with the number filled
			// in.
			intent.setData(Uri.parse("tel:" + mobile));
			startActivity(intent);
			
			break;
		case R.id.customer_service:
			dialog();
			break;
		case R.id.start_order:
			// GPSNaviActivity receives both points and the order number under the keys startPoint,
			// endPoint and orderNo.
			if (startPoint != null && endPoint != null) {				
				Intent mintent = new Intent(this, GPSNaviActivity.class);
				mintent.putExtra("startPoint", startPoint);
				mintent.putExtra("endPoint", endPoint);
				mintent.putExtra("orderNo", orderNo);
				startActivity(mintent);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 联系客服确认弹出层
	 */
	protected void dialog() {
		// Asks for confirmation before calling the fixed service number.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("确认联系客服吗？")
				.setMessage("拨打客服电话：4000000000")
				.setPositiveButton("拨打",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The confirm path shows the app-wide progress dialog, then closes
								// this alert and starts the call.
								App.showProgressDialog(context);
								
								// 联系客服
								dialog.dismiss();
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:4000000000"));
								startActivity(intent);

							}
						})
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Cancel closes the app-wide progress dialog as well as this
								// alert.
								App.dissmissProgressDialog();
								dialog.dismiss();
							}
						}).create();
		dialog.show();

 	}
	
	
	/**
	 * 
	 * 驾乘意顺风车订单详情
	 */
	private void getSpecialOrderDetail() {
 		App.showProgressDialog(context);
		BeanGetSpecialOrderDetailRequest bean = new BeanGetSpecialOrderDetailRequest();
		bean.OrderNo = orderNo;
		HttpUtil.getAppManager().requestData(context, context,
				"SpecialCarApi.GetSpecialOrderDetail", bean,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("LDW", response);
						// The progress dialog is closed before any parsing, so it comes down
						// whatever the status.
						App.dissmissProgressDialog();
						// The reply is a wrapper whose data field is itself a JSON string, so it
						// is parsed twice: first into BaseBean<String>, then data into the detail
						// bean.
						BaseBean<String> data = JSON.parseObject(response, new TypeReference<BaseBean<String>>(){});
 						if (data.status == 0) {
  							BeanGetSpecialOrderDetailRespon msg = JSON.parseObject(data.data, BeanGetSpecialOrderDetailRespon.class);
 							ImageLoader.getInstance().displayImage(msg.PgPhoto, iv_driverphoto,
									Contants.getOption(R.drawable.list_automobile));
  							mobile = msg.PgMobileNo.toString();
 								tv_drivername.setText(msg.PgName.toString());
								tv_driverphone.setText(msg.PgMobileNo.toString());
								tv_ordernumber.setText(msg.OrderNo.toString());
 								tv_ordertime.setText(msg.CreateTime
 										.toString());
								tv_travelstart.setText(msg.StartPlace
										.toString());
								tv_travelend.setText(msg.EndPlace.toString());
								// LatLonPoint takes latitude first and then longitude, so StartLat
								// and StartLng are passed in that order.
								startPoint = new LatLonPoint(msg.StartLat, msg.StartLng);
								endPoint = new LatLonPoint(msg.EndLat, msg.EndLng);
								
						} else {
							// Any non-zero status shows the server message and leaves the earlier
							// fields and points as they were.
							ToastUtil.getToast(context).showToast(
									data.msg);
						}
					}
				}, null);
	}

}
