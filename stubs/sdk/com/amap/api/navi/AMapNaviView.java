package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;

import java.util.Locale;

/**
 * Stand-in for the AMap navigation view (not served): no map drawing; one line tells what the
 * navigator is doing (working out the route, then guiding with the route's length), and an exit
 * button tells the view's listener that the driver left navigation.
 */
public class AMapNaviView extends FrameLayout {

	private final AMap map = new AMap();
	private final TextView state;
	private AMapNaviViewListener viewListener;

	private final AMapNaviListener naviListener = new AMapNaviListener() {
		@Override
		public void onInitNaviSuccess() {
			state.setText("正在规划路线…");
		}

		@Override
		public void onCalculateRouteSuccess() {
			state.setText("路线已规划");
		}

		@Override
		public void onCalculateRouteFailure(int code) {
			state.setText("路线规划失败");
		}

		@Override
		public void onStartNavi(int mode) {
			state.setText(String.format(Locale.CHINA, "导航中，全程 %.1f 公里",
					AMapNavi.getInstance(getContext()).getRouteLength() / 1000.0));
		}
	};

	public AMapNaviView(Context context) {
		this(context, null);
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
		state = new TextView(context);
		state.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		state.setPadding(24, 24, 24, 24);
		addView(state, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
		TextView exit = new TextView(context);
		exit.setText("退出导航");
		exit.setTextColor(Color.WHITE);
		exit.setBackgroundColor(Color.rgb(0xD3, 0x2F, 0x2F));
		exit.setPadding(24, 16, 24, 16);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewListener != null) {
					viewListener.onNaviCancel();
				}
			}
		});
		addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	/** Starts following the navigator. */
	public void onCreate(Bundle savedInstanceState) {
		AMapNavi.getInstance(getContext()).addAMapNaviListener(naviListener);
	}

	/** Stops following the navigator. */
	public void onDestroy() {
		AMapNavi.getInstance(getContext()).removeAMapNaviListener(naviListener);
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
		viewListener = listener;
	}

	public AMap getMap() {
		return map;
	}
}
