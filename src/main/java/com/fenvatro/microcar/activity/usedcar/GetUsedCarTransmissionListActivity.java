/*
 * Shows the transmission options for the used-car flow with GetUsedCarTransmissionListAdapter,
 * forwarding the caller's Tag value to it. On each resume it runs a login check, shows the
 * progress dialog and calls the transmission-list endpoint with no parameters. A status of 0 lets
 * the success callback pass the parsed list to the Handler, which creates an adapter and sets it
 * on the ListView. A non-zero status shows the server message, and network failures show a timeout
 * message.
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
import com.fenvatro.microcar.adapter.GetUsedCarTransmissionListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTransmissionListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class GetUsedCarTransmissionListActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_brand;
	/**
	 * Comes from the "Tag" intent extra, or -1 if it is missing, and is passed to every adapter
	 * created below.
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
		// Refetching on resume replaces the adapter each time the screen returns.
		getUsedCarTransmissionList();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_brand = (ListView) findViewById(R.id.brand_list);
	}

	@Override
	public void initData() {
		tv_title.setText("选择变速箱");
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

	private void getUsedCarTransmissionList() {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			HttpUtil.getAppManager().requestData(context, context,
					"UsedCarApi.GetCarTransmissionList", null,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {
									List<BeanGetUsedCarTransmissionListRespon> resp = FastJsonUtils
											.getBeanList(
													msg.data,
													BeanGetUsedCarTransmissionListRespon.class);
									System.out.println(resp.get(0).Name);
									Message message = Message.obtain();
									message.obj = resp;
									handler.sendMessage(message);
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								// Any exception in this block, including a bad JSON reply, is only
								// printed, and the handler is never reached.
								e.printStackTrace();
							} finally {
								// Placed in finally so the dialog closes on every outcome of the
								// success callback.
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
		} else {
			// When the user is not logged in, nothing is requested and the toast is the only
			// effect.
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The cast relies on the success callback being the only sender of messages to this
			// handler.
			List<BeanGetUsedCarTransmissionListRespon> respBack = (List<BeanGetUsedCarTransmissionListRespon>) msg.obj;
			GetUsedCarTransmissionListAdapter adapter = new GetUsedCarTransmissionListAdapter(
					GetUsedCarTransmissionListActivity.this, tag);
			adapter.setData(respBack);
			lv_brand.setAdapter(adapter);
		}
	};
}
