/*
 * Shows the member's points balance, fetched from MemberApi.GetScoreBanlance for the logged-in
 * member. The server's data field is decoded as an Integer and passed through a Message to the
 * handler, which writes it to price_value with a points suffix. Status 10004 calls RestartLogin,
 * and other statuses show the server message. The detail button opens the shared income and
 * expense screen in points mode.
 */
package com.fenvatro.microcar.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetAccountBanlanceRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

/**
 * 积分余额
 * 
 */
public class MemberIntegralBalanceActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView total_price;// 总价值
	private TextView price_value;// 积分
	private TextView tv_tixian;// 提现
	private TextView tv_shouzi;// 收支明细

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_integral_balance);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getData is also called from initData, so the first time the screen opens two requests
		// are sent: one from onCreate and one from this first resume.
		getData();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		total_price = (TextView) findViewById(R.id.total_price);
		price_value = (TextView) findViewById(R.id.price_value);
		tv_tixian = (TextView) findViewById(R.id.tv_tixian);
		tv_shouzi = (TextView) findViewById(R.id.tv_shouzi);

	}

	public void initData() {
		tv_title.setText("积分余额");
		// The request is asynchronous, so the label is filled later by the handler, not by the
		// time this returns.
		getData();
	}

	public void initEvent() {
		iv_back.setOnClickListener(this);

		total_price.setOnClickListener(this);
		tv_tixian.setOnClickListener(this);
		tv_shouzi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_shouzi:
			Intent intent = new Intent(this, IncomeExpensesDetail.class);
			// getType 2 selects the points view of the detail screen, where the account screen
			// sends 1.
			intent.putExtra("getType", 2);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(Message msg) {
			// msg.obj holds the Integer built by the success listener; a value of 120 is shown as
			// "120 分".
			Integer respBack = (Integer) msg.obj;
			price_value.setText(respBack + " 分");
		};
	};

	private void getData() {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			BeanGetAccountBanlanceRequest bean = new BeanGetAccountBanlanceRequest();
			// The request reuses the account-balance request bean, and only MemberID is set.
			bean.MemberID = App.getBeanLoginRespon(context).ID + "";
			HttpUtil.getAppManager().requestData(context, context,
					"MemberApi.GetScoreBanlance", bean,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {
									// The nested data is decoded directly as an Integer, not as a
									// bean.
									Integer resp = FastJsonUtils.getSingleBean(
											msg.data, Integer.class);
									Message message = Message.obtain();
									message.obj = resp;
									handler.sendMessage(message);
								} else if (msg.status == 10004) {
									RestartLogin();
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The dialog is dismissed on every path through this listener,
								// including when decoding throws.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Failed requests close the dialog here and show the timeout message.
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(
									R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
}
