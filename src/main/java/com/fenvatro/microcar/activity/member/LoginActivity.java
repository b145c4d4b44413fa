/*
 * Lets a member log in with a phone number and password, prefilled from ACache with the last
 * values that succeeded. Every way out reports through a broadcast with action "LogIn" carrying an
 * "index" extra: 0 when the user backs out, or the index this screen was started with after a
 * successful login. The login button first checks the network, then submit() checks the inputs and
 * posts them along with the JPush registration id. On success the user bean, the login flag and
 * the credentials are cached before the screen finishes.
 */
package com.fenvatro.microcar.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.request.bean.BeanLoginRequest;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_findPwd;
	private TextView tv_regiest;
	private EditText et_username;
	private EditText et_pwd;
	private Button bt_login;

	Intent intent;
	/**
	 * The index from the starting Intent, default 0, which is echoed back in the success
	 * broadcast.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initData();
		initEvent();

	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_findPwd = (TextView) findViewById(R.id.tv_findPwd);
		tv_regiest = (TextView) findViewById(R.id.tv_regiest);
		bt_login = (Button) findViewById(R.id.bt_submit);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_username = (EditText) findViewById(R.id.et_username);
	}

	@Override
	public void initData() {
		// Sets the "guide" cache key to "true" each time this screen opens.
		ACache.get(context).put("guide", "true");
		tv_title.setText("登录");
		if (!StringUtil
				.isEmpty(ACache.get(context).getAsString(
						"user_name"))) {
			et_username.setText(ACache.get(context).getAsString(
					"user_name"));
		}
		if (!StringUtil.isEmpty(ACache.get(context).getAsString(
				"user_pwd"))) {
			et_pwd.setText(ACache.get(context).getAsString(
					"user_pwd"));
		}
		index = getIntent().getIntExtra("index", 0);
		// One Intent is reused for every broadcast; its "index" extra is overwritten before each
		// send.
		intent = new Intent("LogIn");

	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		tv_findPwd.setOnClickListener(this);
		tv_regiest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back via the icon and back via the system key both send index 0 before closing, so a
			// listener can tell a cancel from a login.
			intent.putExtra("index", 0);
			sendBroadcast(intent);
			finish();
			break;

		case R.id.tv_regiest:
			openActivity(RegisterActivity.class);
			break;

		case R.id.tv_findPwd:
			openActivity(RetrievePasswordStartActivity.class);
			break;

		case R.id.bt_submit:
			if (NetworkUtils.IsConnect(context))
				submit();
			else
				ToastUtil.getToast(context).showToast(R.string.no_Wifi);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		intent.putExtra("index", 0);
		sendBroadcast(intent);
		super.onBackPressed();
	}

	private void submit() {
		// Checks run in order and stop at the first failure: empty username, empty password,
		// username under 11 characters, password under 6. For example, a 10-character username
		// with any password shows the phone-number message and sends no request.
		if (StringUtil.isEmpty(et_username.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.null_user);
		} else if (StringUtil.isEmpty(et_pwd.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.null_password);
		} else if (et_username.getText().toString().length() < 11) {
			ToastUtil.getToast(context).showToast("请输入正确的手机号码");
		} else if (et_pwd.getText().toString().length() < 6) {
			ToastUtil.getToast(context).showToast("密码长度至少六位");
		} else {
			App.showProgressDialog(context);
			BeanLoginRequest bean = new BeanLoginRequest();
			bean.RegistrationID = JPushInterface.getRegistrationID(context);
			bean.MobileNo = et_username.getText().toString();
			bean.Password = et_pwd.getText().toString();

			HttpUtil.getAppManager().requestData(context, context,
					"MemberApi.Login", bean, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {
									BeanLoginRespon bean = FastJsonUtils
											.getSingleBean(msg.data,
													BeanLoginRespon.class);
									// The old "user" entry is removed before the new bean is
									// stored under the same key.
									ACache.get(context)
											.remove("user");
									ACache.get(context).put("user",
											bean);
									ToastUtil.getToast(context).showToast(
											"登录成功");
									ACache.get(context).put(
											"isLogin", "true");
									intent.putExtra("index", index);
									sendBroadcast(intent);
									L_Constant.indexlogin = true;
									// The typed name and password are saved only after a
									// successful login; initData refills the fields from these
									// keys next time.
									ACache.get(context).put(
											"user_name",
											et_username.getText().toString());
									ACache.get(context).put(
											"user_pwd",
											et_pwd.getText().toString());
									finish();
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The keyboard is hidden and the dialog closed for both success
								// and server error statuses, while the network error path only
								// closes the dialog.
								hidekeyboard(LoginActivity.this);
								App.dissmissProgressDialog();
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(
									R.string.time_out_error);
						}
					});
		}
	}
}
