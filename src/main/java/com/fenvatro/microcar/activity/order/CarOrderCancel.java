/*
 * Lets the user cancel a car order by choosing one of four listed reasons and submitting it to the
 * server. onCreate reads the order number from the "OrderNo" extra, binds the views, sets the
 * title and button text, and registers this activity as click listener for all of them. onClick
 * records the tapped reason's text and shows only its tick image. submit sends orderNo and reason
 * through HttpUtil and closes the screen when the server reports success.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanCancelCarOrderRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

public class CarOrderCancel extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private Button bt_submit;

	private TextView tv_cause01, tv_cause02, tv_cause03, tv_cause04;
	private ImageView iv_cause01, iv_cause02, iv_cause03, iv_cause04;
	/**
	 * Order to cancel, taken from the intent extra "OrderNo"; it is null if the caller did not put
	 * that extra.
	 */
	private String orderNo;
	/**
	 * Text of the reason row last tapped; it stays null until a row is tapped, so submitting first
	 * sends a null CancelReason.
	 */
	private String reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_order_cancel);
		orderNo = getIntent().getStringExtra("OrderNo");
		// Views must be bound before initData and initEvent use them, or those calls would
		// dereference null fields.
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_submit = (Button) findViewById(R.id.submit_cancel);
		tv_cause01 = (TextView) findViewById(R.id.cancel_cause01);
		tv_cause02 = (TextView) findViewById(R.id.cancel_cause02);
		tv_cause03 = (TextView) findViewById(R.id.cancel_cause03);
		tv_cause04 = (TextView) findViewById(R.id.cancel_cause04);
		iv_cause01 = (ImageView) findViewById(R.id.cancel_cause01_choose);
		iv_cause02 = (ImageView) findViewById(R.id.cancel_cause02_choose);
		iv_cause03 = (ImageView) findViewById(R.id.cancel_cause03_choose);
		iv_cause04 = (ImageView) findViewById(R.id.cancel_cause04_choose);
	}

	@Override
	public void initData() {
		tv_title.setText("取消订单");
		bt_submit.setText("提交");
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		tv_cause01.setOnClickListener(this);
		tv_cause02.setOnClickListener(this);
		tv_cause03.setOnClickListener(this);
		tv_cause04.setOnClickListener(this);
		iv_cause01.setOnClickListener(this);
		iv_cause02.setOnClickListener(this);
		iv_cause03.setOnClickListener(this);
		iv_cause04.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Each reason case hides the other three ticks so exactly one appears chosen, and
		// overwrites reason with that row's label; tapping row two after row one leaves reason
		// holding row two's label.
		case R.id.cancel_cause01:
			iv_cause01.setVisibility(View.VISIBLE);
			iv_cause02.setVisibility(View.GONE);
			iv_cause03.setVisibility(View.GONE);
			iv_cause04.setVisibility(View.GONE);
			reason = "";
			reason = tv_cause01.getText().toString();
			break;
		case R.id.cancel_cause02:
			iv_cause01.setVisibility(View.GONE);
			iv_cause02.setVisibility(View.VISIBLE);
			iv_cause03.setVisibility(View.GONE);
			iv_cause04.setVisibility(View.GONE);
			reason = "";
			reason = tv_cause02.getText().toString();
			break;
		case R.id.cancel_cause03:
			iv_cause01.setVisibility(View.GONE);
			iv_cause02.setVisibility(View.GONE);
			iv_cause03.setVisibility(View.VISIBLE);
			iv_cause04.setVisibility(View.GONE);
			reason = "";
			reason = tv_cause03.getText().toString();
			break;
		case R.id.cancel_cause04:
			iv_cause01.setVisibility(View.GONE);
			iv_cause02.setVisibility(View.GONE);
			iv_cause03.setVisibility(View.GONE);
			iv_cause04.setVisibility(View.VISIBLE);
			reason = "";
			reason = tv_cause04.getText().toString();
			break;
		case R.id.submit_cancel:
			submit();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, builds the cancel request from the current orderNo and reason, and
	 * posts it under the method name "OrderApi.CancelCarOrder"; both callbacks close the dialog.
	 */
	private void submit() {
		App.showProgressDialog(context);
		BeanCancelCarOrderRequest bean = new BeanCancelCarOrderRequest();
		bean.CarOrderNo = orderNo;
		bean.CancelReason = reason;
		HttpUtil.getAppManager().requestData(context, context, "OrderApi.CancelCarOrder", bean,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
							// Status 0 means the cancel succeeded, so the screen closes and the
							// server's message is shown; any other status shows the message but
							// keeps the screen open so another reason can be chosen.
							if (msg.status == 0) {
								finish();
								ToastUtil.getToast(context).showToast(msg.msg);
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// In finally so the dialog closes even when the reply cannot be parsed
							// into BeanMsg.
							App.dissmissProgressDialog();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only closes the dialog and shows nothing to the user.
						App.dissmissProgressDialog();
					}
				});
	}
}
