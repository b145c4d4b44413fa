/*
 * Shows the used-car displacement options in a list, reusing the layout of the brand picker. Each
 * onResume requests the list. On success the Volley listener posts the parsed rows through a
 * Handler, and handleMessage builds a GetUsedCarCapListAdapter that is given the "Tag" extra. This
 * class sets no item-click listener and no activity result of its own; the back arrow only
 * finishes it.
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
import com.fenvatro.microcar.adapter.GetUsedCarCapListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarCapListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

//二手车 选择排量信息
public class GetUsedCarCapListActivity extends BaseActivity implements View.OnClickListener{
private ImageView iv_back;
	
	private TextView tv_title;
	
	private ListView lv_brand;  //排量列表
	
	/**
	 * Read from the "Tag" extra, -1 when absent, and passed unchanged to the adapter.
	 */
	private int tag;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as the brand picker, which is why the list field is lv_brand and
		// its id is brand_list.
		setContentView(R.layout.activity_get_usedcar_brand);
		tag = getIntent().getIntExtra("Tag", -1);
		initView();
		initData();
		initEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again each time the screen resumes, not only once in onCreate.
		getUsedCarCapList();
	}
	
	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_brand = (ListView) findViewById(R.id.brand_list);
	}

	@Override
	public void initData() {
		tv_title.setText("选择排量信息");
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
	
	/**
	 * Runs on the main thread and builds a fresh adapter for every list it receives, replacing any
	 * earlier one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			final List<BeanGetUsedCarCapListRespon> respBack = (List<BeanGetUsedCarCapListRespon>) msg.obj;
			GetUsedCarCapListAdapter adapter = new GetUsedCarCapListAdapter(GetUsedCarCapListActivity.this, tag);
			adapter.setData(respBack);
			lv_brand.setAdapter(adapter);
		};
	};
	

	private void getUsedCarCapList() {
		// When no user is logged in, no request is sent and only a toast is shown.
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			HttpUtil.getAppManager().requestData(context, context,
					"UsedCarApi.GetUsedCarCapList", null,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// A status other than 0 shows the server msg. A parsing exception is
							// printed and swallowed.
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
								if (msg.status == 0) {
									List<BeanGetUsedCarCapListRespon> resp = FastJsonUtils.getBeanList(msg.data, BeanGetUsedCarCapListRespon.class);
									Message message = Message.obtain();
									message.obj = resp;
									handler.sendMessage(message);
								} else {
									ToastUtil.getToast(GetUsedCarCapListActivity.this.context).showToast(msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The finally block closes the progress dialog even when parsing
								// throws.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Every Volley error, whatever its cause, closes the dialog and shows
							// the same timeout message.
							App.dissmissProgressDialog();
							ToastUtil.getToast(GetUsedCarCapListActivity.this.context).showToast(R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
}
