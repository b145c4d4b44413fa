/*
 * Lists the cars the logged-in member has put up for rent and lets them add another. Each onResume
 * calls getCarOwnersCarInfo, which sends a request through HttpUtil. The success listener parses
 * the reply and passes the car list to handler as a Message. handler then either binds a new
 * CarEastAdapter to lv_info or hides the list and shows tv_info with an empty-state text. Because
 * the fetch happens in onResume, returning from SubmitVehicleInformationActivity reloads the list.
 */
package com.fenvatro.microcar.activity.careast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.SubmitVehicleInformationActivity;
import com.fenvatro.microcar.adapter.CarEastAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetCarOwnersCarInfoRequest;
import com.fenvatro.microcar.respon.bean.BeanGetCarOwnersCarInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

/**
 * 爱车出租详情页
 * 
 * 
 */
public class CarRentalActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back, iv_plus;

	/**
	 * tv_info is the empty-state text; it and lv_info are shown one at a time.
	 */
	private TextView tv_title, tv_info;

	private ListView lv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aiche_chuzu);
		initView();
		initData();
		initEvent();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the list whenever the page comes back to
		// the front.
		getCarOwnersCarInfo();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_plus = (ImageView) findViewById(R.id.iv_plus);
		tv_info = (TextView) findViewById(R.id.show_info);
		lv_info = (ListView) findViewById(R.id.aiche_info);
	}

	@Override
	public void initData() {
		tv_title.setText("爱车出租");
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		iv_plus.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:

			finish();

			break;
		case R.id.iv_plus:

			Intent intent = new Intent(this, SubmitVehicleInformationActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	/**
	 * 获取该用户出租的车辆信息
	 */
	private void getCarOwnersCarInfo() {
		// Without a login no request is sent and the list keeps whatever it showed before; a toast
		// asks the user to log in.
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			BeanGetCarOwnersCarInfoRequest bean = new BeanGetCarOwnersCarInfoRequest();
			// The member ID from the stored login reply is sent as a string, e.g. ID 42 becomes
			// "42".
			bean.MemberID = App.getBeanLoginRespon(context).ID + "";
			Log.d("LDW", JSON.toJSONString(bean));
			HttpUtil.getAppManager().requestData(context, context,
					"CarApi.GetCarOwnersCarInfo", bean,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								// Status 0 carries the car list as JSON text in msg.data, status
								// 10004 calls RestartLogin, and any other status shows the
								// server's msg text.
								if (msg.status == 0) {
									List<BeanGetCarOwnersCarInfoRespon> resp = FastJsonUtils
											.getBeanList(msg.data,
													BeanGetCarOwnersCarInfoRespon.class);
									Message message = Message.obtain();
									message.obj = resp;
									handler.sendMessage(message);
								} else if(msg.status == 10004) {
									RestartLogin();
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The finally block closes the progress dialog on every path,
								// including a parse exception that is only printed.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Network failures close the dialog and show the time-out string
							// without changing the list.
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
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * update the views.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<BeanGetCarOwnersCarInfoRespon> backList = (List<BeanGetCarOwnersCarInfoRespon>) msg.obj;
			// A non-empty reply binds a newly built adapter each time; an empty list shows the
			// no-rented-cars text instead.
			if (backList.size() != 0) {
				CarEastAdapter adapter = new CarEastAdapter(CarRentalActivity.this);
				adapter.setData(backList);
				lv_info.setAdapter(adapter);
				lv_info.setVisibility(View.VISIBLE);
				tv_info.setVisibility(View.GONE);
			} else {
				lv_info.setVisibility(View.GONE);
				tv_info.setVisibility(View.VISIBLE);
				tv_info.setText("没有出租的车辆");
			}
		}
	};

}
