/*
 * Fetches the vehicle levels for the used-car flow and shows them with GetUsedCarLevelListAdapter,
 * which also receives the caller's Tag value. The fetch runs on every resume: after a login check
 * it shows the progress dialog and calls the level-list endpoint without parameters. A status of 0
 * sends the parsed list through the Handler, where a fresh adapter is created and set on the
 * ListView. Both the success and the error callback close the progress dialog.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GetUsedCarLevelListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarLevelListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class GetUsedCarLevelListActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_brand;
	/**
	 * Taken from the "Tag" intent extra with -1 as the default, and passed as is to the adapter.
	 */
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_usedcar_brand);
		tag = getIntent().getIntExtra("Tag", -1);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen issues a new request and swaps in a new adapter.
		getUsedCarLevelList();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_brand = (ListView) findViewById(R.id.brand_list);
	}

	@Override
	public void initData() {
		tv_title.setText("选择级别");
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

	private void getUsedCarLevelList() {
		// Without a login no request is sent and only a toast is shown.
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			HttpUtil.getAppManager().requestData(context, context,
					"UsedCarApi.GetUsedCarLevelList", null,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {
									List<BeanGetUsedCarLevelListRespon> resp = FastJsonUtils
											.getBeanList(
													msg.data,
													BeanGetUsedCarLevelListRespon.class);
									Message message = Message.obtain();
									message.obj = resp;
									handler.sendMessage(message);
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// This sits in finally, so the dialog closes even when parsing
								// throws or the status is non-zero.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Every Volley failure reaches this listener and shows the same
							// timeout string resource.
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(
									R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<BeanGetUsedCarLevelListRespon> respBack = (List<BeanGetUsedCarLevelListRespon>) msg.obj;
			GetUsedCarLevelListAdapter adapter = new GetUsedCarLevelListAdapter(
					GetUsedCarLevelListActivity.this, tag);
			adapter.setData(respBack);
			lv_brand.setAdapter(adapter);
		}
	};
}
