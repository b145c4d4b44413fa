/*
 * Base activity for AMap turn-by-turn driving. onCreate takes the AMapNavi instance and registers
 * itself as listener, so when the navigator reports ready, onInitNaviSuccess plans a driving route
 * from startLatlng to endLatlng. Subclasses must fill both points and naviView before that
 * callback fires, and must start navigation themselves in onCalculateRouteSuccess, which is empty
 * here. onDestroy releases the view, stops navigation and unregisters the listener.
 */
package com.fenvatro.microcar.activity.home;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页的基类：导航器和导航视图的生命周期。子类在 onCreate 中设好起点 startLatlng、终点 endLatlng
 * 和 naviView；导航器准备好后按这两点规划驾车路线，规划成功后由子类开始导航
 */
public class BaseGPSNaviActivity extends Activity implements AMapNaviListener,
		AMapNaviViewListener {

	protected AMapNaviView naviView;
	protected AMapNavi aMapNavi;
	/**
	 * Both points are final, so subclasses set coordinates on these objects rather than replacing
	 * them.
	 */
	protected final NaviLatLng startLatlng = new NaviLatLng();
	protected final NaviLatLng endLatlng = new NaviLatLng();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aMapNavi = AMapNavi.getInstance(getApplicationContext());
		aMapNavi.addAMapNaviListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (naviView != null) {
			naviView.onDestroy();
		}
		aMapNavi.stopNavi();
		// getInstance hands back an instance this activity does not own, so the listener is
		// removed here; otherwise a finished activity would keep receiving its callbacks.
		aMapNavi.removeAMapNaviListener(this);
	}

	/** 导航器准备好了：规划起点到终点的驾车路线 */
	@Override
	public void onInitNaviSuccess() {
		List<NaviLatLng> start = new ArrayList<NaviLatLng>();
		start.add(startLatlng);
		List<NaviLatLng> end = new ArrayList<NaviLatLng>();
		end.add(endLatlng);
		// calculateDriveRoute takes lists of points, so each point is wrapped in a one-element
		// list; null passes no waypoints.
		aMapNavi.calculateDriveRoute(start, end, null, AMapNavi.DrivingDefault);
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int code) {
		// The failure code is not shown to the user, only a generic message.
		ToastUtil.getToast(this).showToast("路线规划失败");
	}

	@Override
	public void onStartNavi(int mode) {
	}

	/** 导航视图上点了退出 */
	@Override
	public void onNaviCancel() {
		finish();
	}
}
