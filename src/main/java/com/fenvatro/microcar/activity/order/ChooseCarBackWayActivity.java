/*
 * Lets the user pick how a car order is returned, using three radio buttons, and reports the
 * choice back to the screen that started it. The order number arrives as the "orderNo" extra and
 * is kept for the return-car request. One choice finishes at once with result code 1. Another
 * opens ChooseCarBackPlaceActivity for a location; when onActivityResult gets it, the screen posts
 * OrderApi.UpdateOrderReturnCar and finishes with result code 1 on success. The third offers a
 * phone call, and initView must run before initData and initEvent, which use the views it looks
 * up.
 */
package com.fenvatro.microcar.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanUpdateOrderReturnCarRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

public class ChooseCarBackWayActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private String returnAddress; // 网点名称
	/**
	 * Set from the "returnAddressID" extra in onActivityResult, falling back to -1 when that extra
	 * is absent, and sent as ReturnID.
	 */
	private int returnAddressID; // 网点ID
	private String orderNo;
	private RadioButton rb_ywback;

	private RadioButton rb_ydback;

	private RadioButton rb_qtback;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_carbackway);
		// May be null if the starter put no "orderNo" extra; it is copied as is into OrderNo of
		// each request.
		orderNo = getIntent().getStringExtra("orderNo");
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rb_ywback = (RadioButton) findViewById(R.id.yw_backcar);
		rb_ydback = (RadioButton) findViewById(R.id.yd_backcar);
		rb_qtback = (RadioButton) findViewById(R.id.qt_backcar);
	}

	@Override
	public void initData() {

		tv_title.setText("选择还车方式");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.yw_backcar:

			// Sends the same result code 1 as a successful update in onActivityResult; this intent
			// carries no extras, so the caller learns only the code.
			Intent intents = new Intent(context, CarOrderDetailActivity.class);
			setResult(1, intents);
			finish();
			break;
		case R.id.yd_backcar:
			Intent intent = new Intent(this, ChooseCarBackPlaceActivity.class);
			// Request code 2 is matched in onActivityResult, which also requires the place screen
			// to answer with result code 2.
			intent.putExtra("tag", 2);
			startActivityForResult(intent, 2);
			break;
		case R.id.qt_backcar:
			dialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a two-button dialog: the positive button places a call to the number shown in the
	 * message, the neutral one just closes it. ACTION_CALL dials directly rather than opening the
	 * dialer, so the app needs the CALL_PHONE permission.
	 */
	protected void dialog() {
		Dialog dialog = new AlertDialog.Builder(context)

				.setTitle("确认联系客服吗？")

				.setMessage("拨打客服电话：4001234567")

				// 设置确定按钮

				.setPositiveButton("现在拨打", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// 点击"确认"后的操作
						App.showProgressDialog(context);
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.CALL");
						intent.setData(Uri.parse("tel:" + "4001234567"));
						startActivity(intent);
						App.dissmissProgressDialog();
					}

				})

				.setNeutralButton("以后再说",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						App.dissmissProgressDialog();
						dialog.dismiss();
					}

				}).create();
		// 显示对话框
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only answers from the place picker with result code 2 trigger the update; any other
		// result, such as the user backing out with RESULT_CANCELED, leaves this screen open.
		if (requestCode == 2 && resultCode == 2) {
			returnAddressID = data.getIntExtra("returnAddressID", -1);
			returnAddress = data.getStringExtra("returnAddress");

			App.showProgressDialog(context);
			BeanUpdateOrderReturnCarRequest bean = new BeanUpdateOrderReturnCarRequest();
			bean.ReturnID = returnAddressID;
			bean.OrderNo = orderNo;
			System.out.println(JSON.toJSONString(bean));

			HttpUtil.getAppManager().requestData(context, context,
					"OrderApi.UpdateOrderReturnCar", bean,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								// Status 0 is success and returns result code 1 to the caller; any
								// other status shows the server's msg and keeps the screen open
								// for another choice.
								if (msg.status == 0) {
									Intent intent = new Intent(context,CarOrderDetailActivity.class);
									setResult(1, intent);
									finish();
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Hides the progress dialog whether parsing succeeded, the status
								// was an error, or an exception was caught.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							// Network failures show a fixed time-out message rather than the
							// error's detail.
							ToastUtil.getToast(context).showToast(
									R.string.time_out_error);
							App.dissmissProgressDialog();
						}
					});
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		rb_ywback.setOnClickListener(this);
		rb_ydback.setOnClickListener(this);
		rb_qtback.setOnClickListener(this);
	}

	/**
	 * Sends the same OrderApi.UpdateOrderReturnCar request as onActivityResult from the stored
	 * returnAddressID and orderNo, but on success finishes without setting a result.
	 */
	private void updateOrderReturnCar() {
		App.showProgressDialog(context);
		BeanUpdateOrderReturnCarRequest bean = new BeanUpdateOrderReturnCarRequest();
		bean.ReturnID = returnAddressID;
		bean.OrderNo = orderNo;
		System.out.println(JSON.toJSONString(bean));

		HttpUtil.getAppManager().requestData(context, context,
				"OrderApi.UpdateOrderReturnCar", bean,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response,
									BeanMsg.class);
							if (msg.status == 0) {
								finish();
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						ToastUtil.getToast(context).showToast(
								R.string.time_out_error);
						App.dissmissProgressDialog();
					}
				});
	}

}
