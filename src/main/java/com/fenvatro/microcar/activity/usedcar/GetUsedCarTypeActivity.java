/*
 * Loads the vehicle types for the used-car flow and displays them through GetUsedCarTypeAdapter
 * together with the caller's Tag value. On every resume, once the user is logged in, it shows the
 * progress dialog and calls the type endpoint without parameters. A reply with status 0 is parsed
 * into a list and posted to the Handler, where a new adapter is built and attached to the
 * ListView. A failed status, failed parsing or a network error leaves the current list unchanged.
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
import com.fenvatro.microcar.adapter.GetUsedCarTypeAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTypeRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class GetUsedCarTypeActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_brand;
	/**
	 * Read from the "Tag" intent extra, defaulting to -1, and given unchanged to the adapter.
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
		// Running the fetch on resume refreshes the list on every return to this screen.
		getUsedCarType();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_brand = (ListView) findViewById(R.id.brand_list);
	}

	@Override
	public void initData() {
		tv_title.setText("选择车辆类型");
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

	private void getUsedCarType() {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			HttpUtil.getAppManager().requestData(context, context,
					"UsedCarApi.GetUsedCarType", null,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								// Only status 0 counts as success; any other value shows msg.msg
								// as a toast.
								if (msg.status == 0) {
									List<BeanGetUsedCarTypeRespon> resp = FastJsonUtils
											.getBeanList(
													msg.data,
													BeanGetUsedCarTypeRespon.class);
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
								// Closes the dialog on both the parsed and the failed paths of
								// this callback.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The same timeout message is shown for every Volley error.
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
			// A new adapter is built for each delivered list rather than updating the old one.
			List<BeanGetUsedCarTypeRespon> respBack = (List<BeanGetUsedCarTypeRespon>) msg.obj;
			GetUsedCarTypeAdapter adapter = new GetUsedCarTypeAdapter(
					GetUsedCarTypeActivity.this, tag);
			adapter.setData(respBack);
			lv_brand.setAdapter(adapter);
		}
	};
}
