/*
 * Splash screen that waits for the app-version response. Whatever the response, the main activity
 * is opened first; then, on status 0, the guide activity is started on top with the parsed version
 * bean under "version", and the splash finishes.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.GuideFirstActivity;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.respon.bean.BeanGetAppVersionRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;

/**
 * 启动页：查询服务器的最新版本，打开主界面，有版本信息时在其上打开引导页（引导页检查更新后自行关闭）
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		HttpUtil.getAppManager().requestData(context, context, Contants.GetAppVersion, null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// MainActivity is opened first so it lies beneath the guide; when the
						// guide closes, the user lands on the main screen.
						openActivity(MainActivity.class);
						BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
						if (msg.status == 0) {
							Intent intent = new Intent(context, GuideFirstActivity.class);
							intent.putExtra("version", FastJsonUtils.getSingleBean(msg.data,
									BeanGetAppVersionRespon.class));
							startActivity(intent);
						}
						// Finishing here keeps the splash out of the back stack in both branches.
						finish();
					}
				});
	}

	@Override
	public void initEvent() {
	}
}
