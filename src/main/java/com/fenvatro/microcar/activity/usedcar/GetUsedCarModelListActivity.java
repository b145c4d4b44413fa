/*
 * Lists the car models of one brand, whose id arrives as the "BrandID" intent extra, using
 * GetUsedCarModelListAdapter. On each resume it checks login, shows the progress dialog and sends
 * a request bean carrying that id. When the reply's status is 0, the parsed list travels through
 * the Handler, which creates an adapter and attaches it to the ListView. Unlike the sibling
 * screens, no Tag value is read or given to the adapter.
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
import com.fenvatro.microcar.adapter.GetUsedCarModelListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetUsedCarModelListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarModelListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class GetUsedCarModelListActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_brand;
	/**
	 * Holds -1 when the intent carries no "BrandID"; this value is sent as is in the request.
	 */
	private int brandID;
	private String brandName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_usedcar_brand);
		brandID = getIntent().getIntExtra("BrandID", -1);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the request is made on resume, coming back to this screen reloads the models for
		// the same brandID.
		getUsedCarModelList();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_brand = (ListView) findViewById(R.id.brand_list);
	}

	@Override
	public void initData() {
		tv_title.setText("选择车辆型号");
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

	private void getUsedCarModelList() {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			// A new request bean is built on each call, so its BrandID always matches the field at
			// the time of the request.
			BeanGetUsedCarModelListRequest bean = new BeanGetUsedCarModelListRequest();
			bean.BrandID = brandID;
			HttpUtil.getAppManager().requestData(context, context,
					"UsedCarApi.GetUsedCarModelList", bean,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {
									List<BeanGetUsedCarModelListRespon> resp = FastJsonUtils
											.getBeanList(
													msg.data,
													BeanGetUsedCarModelListRespon.class);
									Message message = Message.obtain();
									message.obj = resp;
									handler.sendMessage(message);
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								// Exceptions from parsing are only printed; the finally block
								// still closes the dialog.
								e.printStackTrace();
							} finally {
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Any request failure closes the dialog here and shows the timeout
							// message resource.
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
			// msg.obj holds the list put there by the success callback; the cast is unchecked
			// because Message stores a plain Object.
			List<BeanGetUsedCarModelListRespon> respBack = (List<BeanGetUsedCarModelListRespon>) msg.obj;
			GetUsedCarModelListAdapter adapter = new GetUsedCarModelListAdapter(
					GetUsedCarModelListActivity.this);
			adapter.setData(respBack);
			lv_brand.setAdapter(adapter);
		}
	};
}
