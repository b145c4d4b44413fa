/*
 * Shows a 2D AMap map centred on the device and marks nearby places of one kind fetched from the
 * server. onCreate builds the views, then initData gets the map and calls setUpMap, which makes
 * this activity the map's location source so the map calls activate and location updates start.
 * The first AMapLocation fix in onLocationChanged stores the coordinates, clears the map, calls
 * addMarkersToMap and stops updates through deactivate. The server reply fills the shared list
 * field, and each entry becomes a marker titled with its list index; getInfoWindow looks that
 * index up in the same list to fill the popup. The maptype intent extra picks the kind of place
 * requested.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RouteSearch;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanIconMapRequest;
import com.fenvatro.microcar.respon.bean.BeanIconMapRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.AppManager;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MoreMapActivity extends BaseActivity implements
		LocationSource, AMapLocationListener, View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener {
	private AMap aMap;
	private MapView mapView;
	private TextView carsize;// 符合条件的地点个数
	private ImageView dingwei, iv_back;// 定位
	private TextView tv_title;
	/**
	 * Time in milliseconds of the last back press; it starts at 0, so the first press always shows
	 * the exit hint.
	 */
	private double back_pressed;
	private boolean flag = false;
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	private LocationManagerProxy mAMapLocationManager;// 定位对象
	private MarkerOptions markerOption;
	private RouteSearch routeSearch;
	private Drawable topDrawable_seclect;
	private Drawable topDrawable_unseclect;
	/**
	 * Marker whose info window was last built; onMapClick hides it.
	 */
	private Marker currentMarker;
	/**
	 * Coordinates of the latest fix, kept as strings because the request bean sends them that way.
	 */
	private String my_Latitude;
	private String my_Longitude;
	private Marker marker;
	/**
	 * Rebuilt by every getMarkOptions call.
	 */
	private List<MarkerOptions> list_marker;
	/**
	 * Given by the map in activate and set to null in deactivate; onLocationChanged ignores fixes
	 * while it is null.
	 */
	private OnLocationChangedListener mListener;
	private int CarUses = 0;
	/**
	 * Server results in reply order; a marker title is an index into this list, so the list must
	 * not be reordered while those markers are shown.
	 */
	private List<BeanIconMapRespon> list = new ArrayList<BeanIconMapRespon>();
	/**
	 * Value of the "maptype" intent extra, 0 when absent, sent as the request Type.
	 */
	private int maptype;

	// -----------------------------------------------------------------------------------------------------------------------------
	// 生命周期
	// -----------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Offers to switch GPS on before the map starts asking for a position.
		if (!App.gPSIsOPen(this)) {
			App.openGPS(this);
		}
		setContentView(R.layout.activity_moremap);
		// 获得视图
		mapView = (MapView) findViewById(R.id.more_map);
		// The MapView must get onCreate with the saved state before initData calls getMap on it.
		mapView.onCreate(savedInstanceState);
		maptype = getIntent().getIntExtra("maptype", 0);
		// initView must come first because initData writes to tv_title, and initData must precede
		// initEvent because initEvent uses the aMap it creates.
		initView();
		initData();
		initEvent();

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.weizhi));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆圈的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆圈的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆圈的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// With the location layer enabled below, the map drives location through this activity's
		// activate and deactivate.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);// 不显示放大按钮
		aMap.getUiSettings().setCompassEnabled(false);// 不显示指南针
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// Map taps hide any open info window.
		aMap.setOnMapClickListener(this);// 设置点击地图事件监听
	}

	@Override
	public void initData() {
		ACache.get(context).put("guide", "true");
		// The dialog stays up until the first location callback dismisses it in onLocationChanged.
		App.showProgressDialog(context);
		tv_title.setText("地图");

		topDrawable_seclect = getResources().getDrawable(R.drawable.vintage_car);

		topDrawable_seclect.setBounds(0, 0,
				topDrawable_seclect.getMinimumWidth(),
				topDrawable_seclect.getMinimumHeight());

		topDrawable_unseclect = getResources().getDrawable(R.drawable.y);

		topDrawable_unseclect.setBounds(0, 0,
				topDrawable_unseclect.getMinimumWidth(),
				topDrawable_unseclect.getMinimumHeight());

		// The map is fetched and configured only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		routeSearch = new RouteSearch(this);
	}

	@Override
	public void initEvent() {
		// 设置标识窗口
		aMap.setInfoWindowAdapter(this);
		// 设置监听事件
		iv_back.setOnClickListener(this);
		dingwei.setOnClickListener(this);

	}

	/**
	 * 请求当前位置附近的地点并添加标记
	 */
	private void addMarkersToMap() {
		BeanIconMapRequest bean = new BeanIconMapRequest();
		// Coordinates are filled in only when both strings are non-empty; otherwise the bean goes
		// out with its default values.
		if (!StringUtil.isEmpty(my_Latitude) && !StringUtil.isEmpty(my_Longitude)) {
			bean.Type = maptype;
			bean.Latitude = my_Latitude;
			bean.Longitude = my_Longitude;
			bean.Distance = "100";
		}
			HttpUtil.getAppManager().requestData(context, context, "SystemApi.GetPartnerList",
					bean, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {// 成功
									List<BeanIconMapRespon> respon = FastJsonUtils
											.getBeanList(msg.data,
													BeanIconMapRespon.class);
									// Clearing before adding keeps list indexes aligned with the
									// titles getMarkOptions gives the new markers.
									list.clear();
									list.addAll(respon);
									if (list.size() == 0) {
										carsize.setText("暂时没有找到符合你条件的地方");
									} else {
										carsize.setText("共找到" + list.size()
												+ "处符合你条件的地方");
									}

									// Markers are added on top of the map; old ones are gone only
									// because onLocationChanged cleared the map before requesting.
									for (MarkerOptions options : getMarkOptions(list)) {
										aMap.addMarker(options);
									}
								} else {
									// A non-zero status shows the server's message and leaves list
									// and markers unchanged.
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								// Parse failures, including bad coordinates in getMarkOptions, end
								// here, so a failed reply adds no markers.
								e.printStackTrace();
							}
						}
					}, null);
	}

	/**
	 * 设置地图标注信息
	 */
	private List<MarkerOptions> getMarkOptions(List<BeanIconMapRespon> list) {
		// Returns a fresh list on each call, one marker option per entry, in list order.
		list_marker = new ArrayList<MarkerOptions>();
		for (int i = 0; i < list.size(); i++) {
			MarkerOptions markerOption = new MarkerOptions();
			// The title is the entry's index as text, e.g. the third entry gets "2";
			// Double.valueOf throws on a non-numeric coordinate and aborts the whole batch.
			markerOption
					.anchor(0.5f, 0.5f)
					.position(
							new LatLng(Double.valueOf(list.get(i).Latitude),
									Double.valueOf(list.get(i).Longitude)))
					.title(String.valueOf(i))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.tourism_icon))
					// 设置覆盖物所展示的点图标
					.draggable(true);
			list_marker.add(markerOption);
		}
		return list_marker;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// 地图的生命周期(必须方法)
	// -----------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();

		mapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates and drops the listener whenever the screen leaves the foreground.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView must be destroyed along with the activity to release its map resources.
		mapView.onDestroy();
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// 定位
	// -----------------------------------------------------------------------------------------------------------------------------

	/**
	 * 位置源变化
	 *
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * These provider callbacks and the plain Location overload are required by the listener
	 * interface; only the AMapLocation overload does any work.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 位置发生变化
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		// Dismissed on every callback, even one with a null location, so a failed fix still
		// removes the dialog.
		App.dissmissProgressDialog();
		if (mListener != null && aLocation != null) {
			// 设置全局定位结果
			App.getApp().aLocation = aLocation;
			// Clearing removes the previous batch of place markers before addMarkersToMap adds the
			// new ones.
			aMap.clear();
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// Zoom level 13 is applied on each accepted fix, after the blue dot has been moved to
			// it.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
			// 获取当前定位的经纬度
			my_Longitude = String.valueOf(aLocation.getLongitude());
			// These strings feed the request built in addMarkersToMap on the next line.
			my_Latitude = String.valueOf(aLocation.getLatitude());

            // 获取该类型的地点数据，并加到地图上
			addMarkersToMap();
			// 定位一次就关闭
			deactivate();
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created only when none exists, so repeated activate calls do not stack up
		// update requests.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mAMapLocationManager.requestLocationData(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			// Updates are removed before the manager is destroyed; setting it to null afterwards
			// lets the next activate build a new one.
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// 点击事件的处理
	// -----------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			break;
		// 返回定位
		case R.id.more_dingwei:
			// Uses the global fix stored by onLocationChanged, so the button works only after a
			// location has been received.
			if (App.getApp().aLocation != null) {
				LatLng lat = new LatLng(App.getApp().aLocation.getLatitude(),
						App.getApp().aLocation.getLongitude());
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(lat));
			} else {
				Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
			}
			break;
		// 主页
		case R.id.tv_main:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 接收返回值处理 flag = true：起点 ||false:终点
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 8 stores the returned point as start or end depending on the "flag" extra.
		case 8:
			if (data != null) {
				if (data.getBooleanExtra("flag", false)) {
					startPoint = data.getParcelableExtra("point");
				} else {
					endPoint = data.getParcelableExtra("point");
				}
			}
			break;

		// Request code 11 moves the camera to the returned point without changing zoom.
		case 11:
			if (data != null) {
				LatLonPoint point = (LatLonPoint) data
						.getParcelableExtra("point");
				LatLng lat = new LatLng(point.getLatitude(),
						point.getLongitude());
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(lat));
			}
			break;
		}
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		dingwei = (ImageView) findViewById(R.id.more_dingwei);
		carsize = (TextView) findViewById(R.id.more_carsize);
		// Default text shown until a server reply replaces it.
		carsize.setText("暂时没有找到符合你条件的地方");
	}

	@Override
	public void onBackPressed() {
		// Exits only when two presses fall within 3000 ms, e.g. presses at 10000 and 12000 exit
		// because 10000 + 3000 > 12000, while a second press at 14000 only shows the hint again.
		if (back_pressed + 3000 > System.currentTimeMillis()) {
			AppManager.getAppManager().finishAllActivity();
			System.exit(0);
			super.onBackPressed();
		} else {
			Toast.makeText(this, getString(R.string.press_again_exit),
					Toast.LENGTH_LONG).show();
		}
		// Recorded on every press, so each press restarts the 3-second window.
		back_pressed = System.currentTimeMillis();
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here lets getInfoWindow below supply the entire popup view.
		return null;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		if (currentMarker != null)
			currentMarker.hideInfoWindow();
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// 获取弹出对话框，并设置value
		currentMarker = marker;

		// 获取自定义弹出对话框
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_map_maker, null);
		// These views come from the freshly inflated popup layout, so tv_title here shadows the
		// activity's title field.
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_descripter = (TextView) view
				.findViewById(R.id.tv_descripter);
		ImageView tv_img = (ImageView) view.findViewById(R.id.img);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

		// Markers are matched to data by their title, which getMarkOptions sets to the entry's
		// index in the list.
		if (!list.isEmpty()) {

			// Scans entries in order until the index matches the marker title, e.g. for title "2"
			// indexes 0 and 1 write the error text and index 2 overwrites the fields and stops; if
			// nothing matches, the error text remains.
			for (int i = 0; i < list.size(); i++) {

				BeanIconMapRespon bean = list.get(i);
				if (String.valueOf(i).equals(currentMarker.getTitle())) {
					tv_title.setText(bean.Name);
					// tv_price shows the district and street address, and tv_address below shows
					// the phone number.
					tv_price.setText(bean.DistrictName + bean.Address);
					tv_descripter.setText(bean.ProvinceName + bean.CityName);
					if (!StringUtil.isEmpty(bean.Logo)) {
						// 设置图片
						ImageLoader.getInstance().displayImage(bean.Logo,
								tv_img);
					} else {
						// Entries without a logo URL get a placeholder background instead of a
						// loaded image.
						tv_img.setBackgroundResource(R.drawable.no_img);
					}

					tv_address.setText(bean.Phone);
					break;
				} else {
					tv_descripter.setText("数据异常");
				}
			}
		}

		return view;
	}

	/**
	 * 获取当前地点的地址
	 *
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @param txt
	 *            要赋值的TextView
	 */
	public void getAddress(final double lat, final double lng,
			final TextView txt) {
		// Runs an asynchronous reverse-geocode lookup and writes the first nearby POI title into
		// txt when the result comes back.
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");// 第一个参数表示经纬度，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// Result code 0 is taken as success, and the first POI in the result supplies the
				// text.
				if (rCode == 0) {
					List<PoiItem> poiItems = result.getRegeocodeAddress()
							.getPois();
					txt.setText(poiItems.get(0).getTitle());
				} else {
					txt.setText("当前位置无法显示");
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

			}
		});
		// Returns at once; the listener above runs later with the result.
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

}
