/*
 * Shows where one rental car is on an AMap 2D map. The car ID comes from the "CarID" extra.
 * onCreate must pass savedInstanceState to mapView.onCreate before initView calls getMap. The
 * lifecycle overrides forward resume, pause, save and destroy to the MapView. getCarPosition asks
 * the server once for the car's coordinates, replaces the single marker, and centers the camera on
 * it at zoom 15.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetCarVehiclePositionRequest;
import com.fenvatro.microcar.respon.bean.BeanGetCarVehiclePositionRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

/**
 * 订单车辆在地图上的位置（"CarID" 为车辆ID）
 */
public class ShowMapActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	/**
	 * Defaults to 0 when the extra is missing; the request is still sent with that value.
	 */
	private int carID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showmap);
		carID = getIntent().getIntExtra("CarID", 0);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before its map is requested in initView, or getMap has
		// no map to return.
		mapView.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		aMap = mapView.getMap();
		// The zoom buttons are hidden, and the zoom level is set by code after the position loads.
		aMap.getUiSettings().setZoomControlsEnabled(false);
	}

	@Override
	public void initData() {
		tv_title.setText("车辆位置");
		getCarPosition();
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
	 * 取车辆位置并标在地图上
	 */
	private void getCarPosition() {
		App.showProgressDialog(context);
		BeanGetCarVehiclePositionRequest bean = new BeanGetCarVehiclePositionRequest();
		bean.CarID = carID;
		HttpUtil.getAppManager().requestData(context, context, "CarApi.GetCarVehiclePosition", bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
							if (msg.status == 0) {
								BeanGetCarVehiclePositionRespon position = FastJsonUtils.getSingleBean(msg.data,
										BeanGetCarVehiclePositionRespon.class);
								// Latitude and Longitude go through Double.valueOf. A value that
								// fails to convert throws, the catch below only logs it, and no
								// marker is placed.
								LatLng latLng = new LatLng(Double.valueOf(position.Latitude),
										Double.valueOf(position.Longitude));
								// Only one marker is kept: any previous marker is removed before
								// the new one is added.
								if (marker != null) {
									marker.remove();
								}
								marker = aMap.addMarker(new MarkerOptions().position(latLng)
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_car)));
								// The camera is centered first and zoomed second; both are instant
								// moves, not animations.
								aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
								aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
							} else if (msg.status == 10004) {
								// Status 10004 goes through RestartLogin, which clears the saved
								// login and opens the login page, instead of showing a toast.
								RestartLogin();
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs after every parsed or failed response, including exceptions, so
							// the dialog does not stay open once an answer arrives.
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						App.dissmissProgressDialog();
						ToastUtil.getToast(context).showToast(R.string.time_out_error);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
