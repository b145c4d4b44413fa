/*
 * Shows the member's account balance figures, fetched from the server each time the screen
 * resumes. getData posts a MemberApi.GetAccountBanlance request for the logged-in member while a
 * progress dialog is shown. The success listener reads a status envelope: status 0 sends the
 * decoded balance bean through a Message to the handler, which fills three labels; status 10004
 * calls RestartLogin; any other status shows the server message. Clicks close the screen, open the
 * withdrawal screen with the shown available balance, or open the income and expense detail
 * screen.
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
import com.fenvatro.microcar.respon.bean.BeanGetAccountBanlanceRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

/**
 * 账户余额
 * 
 */
public class MemberAccountBalanceActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;

	private TextView total_price;// 总价值
	private TextView price_value;// 账户余额
	private TextView dj_price;// 冻结金额
	private TextView ye_price;// 余额
	private TextView tv_tixian;
	private TextView tv_shouzi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_account_balance);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one right after onCreate, so the figures
		// are re-requested when the user returns from the withdrawal or detail screens.
		getData();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		total_price = (TextView) findViewById(R.id.total_price);
		price_value = (TextView) findViewById(R.id.price_value);
		dj_price = (TextView) findViewById(R.id.dj_price);
		ye_price = (TextView) findViewById(R.id.ye_price);
		tv_tixian = (TextView) findViewById(R.id.tv_tixian);
		tv_shouzi = (TextView) findViewById(R.id.tv_shouzi);

	}

	public void initData() {
		tv_title.setText("账户余额");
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
		case R.id.tv_tixian:
			try {
				Intent intent = new Intent(this, WithdrawsCashActivity.class);
				// The extra is the double parsed from whatever ye_price currently shows. For
				// example, the text "12.50" is sent as 12.5 under the key "AvailableAccount".
				intent.putExtra("AvailableAccount", Double.valueOf(ye_price
						.getText().toString()));
				startActivity(intent);
			} catch (Exception e) {
				// balance text not a number yet: ignore the click
			}
			break;
		case R.id.tv_shouzi:
			Intent intent = new Intent(this, IncomeExpensesDetail.class);
			// The same detail screen is opened from the points screen with getType 2, so 1 selects
			// the account view.
			intent.putExtra("getType", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * The Handler is built with no Looper argument while the activity is being constructed. It
	 * therefore binds to the main thread's looper, and handleMessage may touch the views.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(Message msg) {
			BeanGetAccountBanlanceRespon respBack = (BeanGetAccountBanlanceRespon) msg.obj;
			price_value.setText(respBack.AccountBalnace);
			dj_price.setText(respBack.FrozenAccount);
			ye_price.setText(respBack.AvailableAccount);
		};
	};

	private void getData() {
		// When no user is logged in, nothing is requested and only a toast is shown, so the labels
		// keep their previous text.
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			BeanGetAccountBanlanceRequest bean = new BeanGetAccountBanlanceRequest();
			// Concatenating with "" turns the login ID into the string form that the request bean
			// carries.
			bean.MemberID = App.getBeanLoginRespon(context).ID + "";
			HttpUtil.getAppManager().requestData(context, context,
					"MemberApi.GetAccountBanlance", bean,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								// The envelope's data field is decoded a second time into the
								// balance bean; status 0 is the only branch that updates the
								// labels.
								if (msg.status == 0) {
									BeanGetAccountBanlanceRespon resp = FastJsonUtils
											.getSingleBean(msg.data,
													BeanGetAccountBanlanceRespon.class);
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
								// The finally block dismisses the dialog on every path through
								// this listener, including a parse exception.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure or timeout the dialog is closed here, because
							// the success listener never runs.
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
