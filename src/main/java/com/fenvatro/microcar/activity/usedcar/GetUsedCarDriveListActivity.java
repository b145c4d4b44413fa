/*
 * Fetches the drive options for the used-car flow and lists them through
 * GetUsedCarDriveListAdapter, passing on the caller's Tag value. On each resume it checks login,
 * shows the progress dialog and requests the list with no parameters. When the reply's status is
 * 0, the success callback posts the parsed list to the Handler, which builds a new adapter and
 * sets it on the ListView. Both the success and the error callback close the progress dialog.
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
import com.fenvatro.microcar.adapter.GetUsedCarDriveListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarDriveListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class GetUsedCarDriveListActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_brand;
	/**
	 * Value of the "Tag" intent extra, or -1 when it is absent; it is handed unchanged to each
	 * adapter the handler builds.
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
		// Requesting here rather than in onCreate refetches the list and replaces the adapter each
		// time the screen comes back to the front.
		getUsedCarDriveList();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_brand = (ListView) findViewById(R.id.brand_list);
	}

	@Override
	public void initData() {
		tv_title.setText("选择驱车信息");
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

	private void getUsedCarDriveList() {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			HttpUtil.getAppManager().requestData(context, context,
					"UsedCarApi.GetUsedCarDriveList", null,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {
									List<BeanGetUsedCarDriveListRespon> resp = FastJsonUtils
											.getBeanList(
													msg.data,
													BeanGetUsedCarDriveListRespon.class);
									Message message = Message.obtain();
									message.obj = resp;
									handler.sendMessage(message);
								} else {
									// A non-zero status shows the server's own msg text and leaves
									// the list as it was.
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								// A parse failure is only printed, so no toast appears and the
								// list is not updated.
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
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}

	/**
	 * The no-argument constructor binds this Handler to the looper of the thread that creates the
	 * activity, so handleMessage runs later from that thread's queue.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<BeanGetUsedCarDriveListRespon> respBack = (List<BeanGetUsedCarDriveListRespon>) msg.obj;
			GetUsedCarDriveListAdapter adapter = new GetUsedCarDriveListAdapter(
					GetUsedCarDriveListActivity.this, tag);
			adapter.setData(respBack);
			lv_brand.setAdapter(adapter);
		}
	};
}
