/*
 * Registers a new member by mobile number. The countdown button asks MemberApi.GetVerifyCodeForReg
 * to send a code, and submit checks the form locally before calling MemberApi.Register with the
 * number, password and code. A successful registration opens LoginActivity and closes this screen.
 * login() sends the number and password to MemberApi.Login and caches the returned user under
 * "user" with "isLogin" set to "true", which is the entry other screens read for the member ID.
 * The cached "user_name" and "user_pwd" entries are removed each time the screen's data is set up.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetVersionRegisterCodeRequest;
import com.fenvatro.microcar.request.bean.BeanLoginRequest;
import com.fenvatro.microcar.request.bean.BeanRegiestRequest;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.view.TimeButton;

/**
 * 注册页面
 */
public class  RegisterActivity extends BaseActivity implements OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private EditText et_username;
	private EditText et_password;
	private EditText et_versionCode;
	private EditText et_R_password;
	private Button bt_submit;
	private TimeButton bt_get_versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiest);
		bt_get_versionCode = (TimeButton) findViewById(R.id.bt_get_version_conde);
		// The button receives the saved state before its texts and length are set.
		bt_get_versionCode.onCreate(savedInstanceState);
		// The countdown length is 60 * 1000 = 60000 ms; the two texts are shown before and during
		// the countdown.
		bt_get_versionCode.setTextAfter("秒后重新获取").setTextBefore("获取验证码")
				.setLenght(60 * 1000);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_password = (EditText) findViewById(R.id.et_pwd);
		et_R_password = (EditText) findViewById(R.id.et_r_pwd);
		et_username = (EditText) findViewById(R.id.et_username);
		et_versionCode = (EditText) findViewById(R.id.et_verification_code);
		bt_submit = (Button) findViewById(R.id.bt_submit);

	}

	@Override
	public void initData() {
		tv_title.setText("注册");
		// Drops any remembered name and password, so a later screen reading these keys finds
		// nothing from before registration.
		ACache.get(context).remove("user_name");
		ACache.get(context).remove("user_pwd");
	}

	@Override
	public void initEvent() {
		bt_get_versionCode.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		bt_get_versionCode.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_submit:
			 // Submitting needs a connection; with none, only the no_Wifi toast appears and
			 // nothing is validated.
			 if (NetworkUtils.IsConnect(context)) {
			 submit();
			 } else {
			 ToastUtil.getToast(context).showToast(R.string.no_Wifi);
			 }
			break;
		case R.id.bt_get_version_conde:
			if (NetworkUtils.IsConnect(context)) {
				getVersionRegisterCode();
			} else {
				ToastUtil.getToast(context).showToast(R.string.no_Wifi);
			}

			break;

		}
	}

	private void getVersionRegisterCode() {
		// The code is requested only for a number that StringUtil.isMobileNO accepts, and begin is
		// set only on that path, before the request is sent.
		if (!StringUtil.isMobileNO(et_username.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.correct_phone_number);
		} else {
			bt_get_versionCode.begin = true;
			BeanGetVersionRegisterCodeRequest bean = new BeanGetVersionRegisterCodeRequest();
			bean.MobileNo = et_username.getText().toString();
			HttpUtil.getAppManager().requestData(context, context,
					"MemberApi.GetVerifyCodeForReg", bean,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							BeanMsg msg = JSON
									.parseObject(response, BeanMsg.class);
							// Both branches show the server's message, so success and failure look
							// alike to the user.
							if (msg.status == 0) {
								ToastUtil.getToast(context).showToast(msg.msg);
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						}
					}, new Response.ErrorListener() {
						// A failed code request produces no message.
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
		}
	}

	private void submit() {
		// The checks run in order and only the first failure is shown. Example: passwords "abc12"
		// and "abc12" pass the match check, then fail the 6-character minimum (length 5).
		if (StringUtil.isEmpty(et_username.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.null_user);
		} else if (!StringUtil.isMobileNO(et_username.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.correct_phone_number);
		} else if (StringUtil.isEmpty(et_password.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.null_password);
		} else if (StringUtil.isEmpty(et_R_password.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.null_r_password);
		} else if (!et_password.getText().toString()
				.equals(et_R_password.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.r_password_error);
		} else if (et_username.getText().toString().length() < 11) {
			ToastUtil.getToast(context).showToast("请输入正确的手机号码");
		} else if (et_password.getText().toString().length() < 6) {
			ToastUtil.getToast(context).showToast("密码长度至少六位");
		}else if (StringUtil.isEmpty(et_versionCode.getText().toString())) {
			ToastUtil.getToast(context).showToast(R.string.null_versionCode);
		} else {
			// The dialog is closed in finally on any reply and in the error listener on a network
			// failure.
			App.showProgressDialog(context);
			BeanRegiestRequest bean = new BeanRegiestRequest();
			bean.MobileNo = et_username.getText().toString();
			bean.Password = et_password.getText().toString();
			bean.VerifyCode = et_versionCode.getText().toString();
			HttpUtil.getAppManager().requestData(context, context,
					"MemberApi.Register", bean, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								// Only status 0 leaves this screen: the login screen opens and
								// this activity finishes; any other status keeps the form and
								// shows the server text.
								if (msg.status == 0) {
									ToastUtil.getToast(context).showToast(
											msg.msg);
									openActivity(LoginActivity.class);
									finish();
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.getToast(context).showToast(
									R.string.time_out_error);
							App.dissmissProgressDialog();
						}
					});
		}
	}

	private void login() {
		App.showProgressDialog(context);
		BeanLoginRequest beanLoginRequest = new BeanLoginRequest();
		beanLoginRequest.MobileNo = et_username.getText().toString();
		beanLoginRequest.Password = et_password.getText().toString();
		HttpUtil.getAppManager().requestData(context, context,
				"MemberApi.Login", beanLoginRequest,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response,
									BeanMsg.class);
							// On success, the data field is parsed as BeanLoginRespon and cached
							// under "user", the key GetData in MyCollectionActivity reads the
							// member ID from.
							if (msg.status == 0) {
								BeanLoginRespon bean = FastJsonUtils
										.getSingleBean(msg.data,
												BeanLoginRespon.class);
								ACache.get(context).put("user", bean);
								ACache.get(context).put("isLogin", "true");
								finish();
							} else {
								// Any non-zero status shows a fixed failure toast rather than the
								// server message.
								ToastUtil.getToast(context).showToast("登录失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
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
