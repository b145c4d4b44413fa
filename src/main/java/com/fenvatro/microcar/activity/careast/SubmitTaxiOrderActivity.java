/*
 * Builds and submits a taxi order from a chosen car, a start address and an end address. onCreate
 * reads the brand, model and car ID from the launching intent, and then runs initView, initData
 * and initEvent in that order, since the later steps use the views found first. Tapping lin1 or
 * lin2 opens the address picker, and onActivityResult stores the returned name and point for the
 * start or the end. Submit checks both, then addSpecialOrder sends the order and, on success,
 * opens the order detail screen with the returned order number.
 */
package com.fenvatro.microcar.activity.careast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.SelectAdressActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanAddSpecialOrderRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

public class SubmitTaxiOrderActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_taxi_brand;
	private TextView tv_taxi_modle;
	private TextView et_taxi_qidian;
	private TextView et_taxi_zhongdian;
	private Button bt_submit_order;
	private LinearLayout lin1,lin2;
	private String startPlace,endPlace;
	/**
	 * Stay null until an address is picked; addSpecialOrder reads both without checking them.
	 */
	private LatLonPoint startPoint=null,endPoint=null;
	private String taxi_brand;
	private String taxi_modle;
	private String taxi_qidian;
	private String taxi_zhongdian;
	private String carID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_taxiorder);
		Intent intent=getIntent();
		// The caller must pass extras, because getString is called on this bundle with no null
		// check.
		Bundle bundle=intent.getExtras();
		taxi_brand=bundle.getString("taxi_brand");
		taxi_modle=bundle.getString("taxi_modle");
		taxi_qidian=bundle.getString("taxi_qidian");
		taxi_zhongdian=bundle.getString("taxi_zhongdian");
		// The key is "CarID", in a different case from the other keys; the value goes out as the
		// order's CarID.
		carID=bundle.getString("CarID");
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_taxi_brand = (TextView) findViewById(R.id.taxi_brand);
		tv_taxi_modle = (TextView) findViewById(R.id.taxi_modle);
		et_taxi_qidian = (TextView) findViewById(R.id.taxi_qidian);
		et_taxi_zhongdian = (TextView) findViewById(R.id.taxi_zhongdian);
		bt_submit_order = (Button) findViewById(R.id.submit_order);
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
	}

	@Override
	public void initData() {
		tv_title.setText("提交订单");
		tv_taxi_brand.setText(taxi_brand);
		tv_taxi_modle.setText(taxi_modle);
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		bt_submit_order.setOnClickListener(this);
		lin1.setOnClickListener(this);
		lin2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.lin1:
			intent = new Intent(context, SelectAdressActivity.class);
			// Both rows use request code 8, so the "flag" extra read back in onActivityResult is
			// the only thing that tells start from end.
			intent.putExtra("flag", true);
			startActivityForResult(intent, 8);
			break;
		case R.id.lin2:
			intent = new Intent(context, SelectAdressActivity.class);
			intent.putExtra("flag", false);
			startActivityForResult(intent, 8);
			break;
		case R.id.submit_order:
			 startPlace = et_taxi_qidian.getText().toString();
			 endPlace = et_taxi_zhongdian.getText().toString();
			// The place names and the picked points are checked here, since the order request
			// also reads startPoint and endPoint.
			if(startPlace==null||startPlace.equals("")||startPoint==null){
				Toast.makeText(context, "请输入起点", Toast.LENGTH_LONG).show();
			}else if(endPlace==null||endPlace.equals("")||endPoint==null){
				Toast.makeText(context, "请输入终点", Toast.LENGTH_LONG).show();
			}else{
				addSpecialOrder();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8:// 跳转到选择地址
			// data is null when the picker closes without setting a result; resultCode itself is
			// never checked.
			if (data != null) {
				// A result with no "flag" extra counts as false, so it fills the end address.
				if (data.getBooleanExtra("flag", false)) {
					et_taxi_qidian.setText(data.getStringExtra("name"));
					// The picker must return a LatLonPoint parcelable under "point" for the submit
					// check to pass.
					startPoint =data.getParcelableExtra("point");
				} else {
					et_taxi_zhongdian
							.setText(data.getStringExtra("name"));
					endPoint =data.getParcelableExtra("point");
				}
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Relies on onClick having confirmed that both startPoint and endPoint are non-null.
	 */
	private void addSpecialOrder() {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			BeanAddSpecialOrderRequest bean=new BeanAddSpecialOrderRequest();
			bean.CarID=carID;
			bean.ID=0;
			// Appending "" turns the logged-in member's ID into the string the request field
			// takes.
			bean.MemberID=App.getBeanLoginRespon(context).ID+"";
			bean.StartPlace=startPlace;
			bean.EndPlace=endPlace;
			// Latitude and longitude come from the picked points, while the place names come from
			// the text shown, which onActivityResult set from the same result.
			bean.StartLat=startPoint.getLatitude();
			bean.StartLng=startPoint.getLongitude();
			bean.EndLat=endPoint.getLatitude();
			bean.EndLng=endPoint.getLongitude();
			HttpUtil.getAppManager().requestData(context, context, "SpecialCarApi.AddSpecialOrder",bean, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
						if(msg.status==0){
							Intent intent =new Intent(SubmitTaxiOrderActivity.this,TaxiOrderDetailActivity.class);
							// The reply's data is converted to a string and passed as the order
							// number; this activity is not finished, so Back returns to it.
							intent.putExtra("OrderNo",msg.data.toString());
							startActivity(intent);
						}else if (msg.status == 10004) {
							RestartLogin();
						} else {
							ToastUtil.getToast(context).showToast(msg.msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Closes the dialog whether the reply succeeds, fails or cannot be parsed.
						App.dissmissProgressDialog();
					}
				}
			}, null);
		}else{
			// Without a login, no request is sent and the entered addresses are kept.
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
}
