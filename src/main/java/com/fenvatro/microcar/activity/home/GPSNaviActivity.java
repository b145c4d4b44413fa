/*
 * Shows turn-by-turn navigation between the start and end points passed in the launching intent
 * and, when an order number is also passed, runs the billing flow for that order. Tapping begin
 * starts billing on the server, which starts a Timer. Each tick goes through myHandler to getData,
 * which polls the order's time, distance and fee into the three text views. Tapping stop asks the
 * server to settle the order; on success the Timer is cancelled and the final figures are shown.
 * The start flag, the single Timer and its one TimerTask are shared by these steps.
 */
package com.fenvatro.microcar.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.request.bean.BeanGetChargeOrderInfoRequest;
import com.fenvatro.microcar.request.bean.BeanSettlementOrderCostRequest;
import com.fenvatro.microcar.request.bean.BeanStartBillingOrderRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetChargeOrderInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanSettlementOrderCostRespon;
import com.fenvatro.microcar.respon.bean.BeanStartBillingOrderRespon;
import com.fenvatro.microcar.utils.HttpUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 导航页面
 * 
 */
public class GPSNaviActivity extends BaseGPSNaviActivity implements View.OnClickListener{

	private AMap aMap;
	private TextView begin;
	private TextView stop;
	private TextView text1,text2,text3;
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	private String orderNo;
	private LinearLayout lin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_navi);
		// orderNo may be null or empty when the screen is used only for navigation; it decides
		// below whether the billing panel is shown.
		orderNo=getIntent().getStringExtra("orderNo");
		startPoint=getIntent().getParcelableExtra("startPoint");
		endPoint=getIntent().getParcelableExtra("endPoint");
		// Both point extras must be present, since their coordinates are read without a null
		// check; they are copied into startLatlng and endLatlng.
		endLatlng.setLatitude(endPoint.getLatitude());
		endLatlng.setLongitude(endPoint.getLongitude());
		startLatlng.setLatitude(startPoint.getLatitude());
		startLatlng.setLongitude(startPoint.getLongitude());
		naviView = (AMapNaviView) findViewById(R.id.navi_view);
		begin=(TextView) findViewById(R.id.begin);
		stop=(TextView) findViewById(R.id.stop);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		lin=(LinearLayout) findViewById(R.id.lin);
		// The saved state is forwarded to the navigation view before getMap is read from it
		// further down.
		naviView.onCreate(savedInstanceState);
		naviView.setAMapNaviViewListener(this);
		begin.setOnClickListener(this);
		stop.setOnClickListener(this);
		// The lin panel is visible only for a non-null, non-empty order number; otherwise it is
		// removed from layout with GONE.
		if(orderNo!=null&&!orderNo.equals("")){
			lin.setVisibility(View.VISIBLE);
		}else{
			lin.setVisibility(View.GONE);
		}
		// aMap is null on every new activity instance, so the map is taken from the navigation
		// view and configured once per onCreate.
		if (aMap == null) {
			aMap = naviView.getMap();
			setUpMap();
		}
	}
	
	/**
	 * Called once per Timer tick through myHandler. On status 0 it shows the fee as OilFee times
	 * Kilometers turned into a string, for example 2.5 and 4.0 give "10.0". A non-zero status is
	 * ignored, so the last shown values stay.
	 */
	protected void getData() {
		BeanGetChargeOrderInfoRequest beanRequest=new BeanGetChargeOrderInfoRequest();
		beanRequest.OrderNo=orderNo;
		HttpUtil.getAppManager().requestData(GPSNaviActivity.this, GPSNaviActivity.this, "SpecialCarApi.GetChargeOrderInfo", beanRequest, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				BaseBean<BeanGetChargeOrderInfoRespon> beanRespon=JSON.parseObject(response, new TypeReference<BaseBean<BeanGetChargeOrderInfoRespon>>() {});
				if(beanRespon.status==0){
					changData(beanRespon.data.RunMinutes,beanRespon.data.Kilometers,beanRespon.data.OilFee*beanRespon.data.Kilometers+"");
				}
				
			}
		}, null);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// 自定义系统定位小蓝点

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.ditudingwei));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);// 缩放级别按钮是否显示
		aMap.getUiSettings().setCompassEnabled(false);// 指南针是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位,默认是false
	}

	@Override
	public void onCalculateRouteSuccess() {
		// Runs when the route between the two points has been calculated, and switches straight
		// into GPS navigation mode.
		aMapNavi.startNavi(AMapNavi.GPSNaviMode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin:
			// A Timer rejects a TimerTask that has already been scheduled, so the start flag lets
			// only one successful start schedule the task. start is set only on a status 0 reply,
			// so a failed start can be retried by tapping again.
			if(!start){
				startBillingOrder();
			}else{
				Toast.makeText(this, "已经在计费了", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.stop:
			settlementOrderCost();
			break;
		default:
			break;
		}
	}

	/**
	 * On status 0 the Timer is cancelled, which stops the once-a-second polling, and the settled
	 * figures replace the live ones. Any other status shows the server's msg as a toast.
	 */
	private void settlementOrderCost() {
		BeanSettlementOrderCostRequest bean=new BeanSettlementOrderCostRequest();
		bean.OrderNo=orderNo;
		HttpUtil.getAppManager().requestData(GPSNaviActivity.this, GPSNaviActivity.this, "SpecialCarApi.SettlementOrderCost", bean, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				BaseBean<BeanSettlementOrderCostRespon> beanRespon=JSON.parseObject(response, new TypeReference<BaseBean<BeanSettlementOrderCostRespon>>() {});
				if(beanRespon.status==0){
					timer.cancel();
					changData(beanRespon.data.RunMinutes,beanRespon.data.Kilometers,beanRespon.data.OilFee*beanRespon.data.Kilometers+"");
				}else{
					Toast.makeText(getApplicationContext(), beanRespon.msg, Toast.LENGTH_SHORT).show();
				}
			}
		},null);
	}
	/**
	 * Becomes true after the first successful StartBillingOrder reply and is never reset in this
	 * class.
	 */
	private boolean start=false;
	private void startBillingOrder() {
		BeanStartBillingOrderRequest beanRequst=new BeanStartBillingOrderRequest();
		beanRequst.OrderNo=orderNo;
		HttpUtil.getAppManager().requestData(GPSNaviActivity.this, GPSNaviActivity.this, "SpecialCarApi.StartBillingOrder", beanRequst, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				BaseBean<BeanStartBillingOrderRespon> beanRespon=JSON.parseObject(response, new TypeReference<BaseBean<BeanStartBillingOrderRespon>>(){});
				if(beanRespon.status==0){
					start=true;
					// First run after 10 ms, then every 1000 ms, so getData polls about once per
					// second while billing runs.
					timer.schedule(task , (long) 10, (long) 1000);
					// The fee starts at "0" here; later values come from getData.
					changData(beanRespon.data.RunMinutes,beanRespon.data.Kilometers,"0");
				}
				
			}
		}, null);
	}
	protected void changData(int runMinutes, double kilometers, String string) {
		text1.setText("时间：   "+runMinutes+" 分钟");
		text2.setText("里程：   "+kilometers+" 公里");
		text3.setText("计费：   "+string+" 元");
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the Timer and dropping queued messages keeps a pending tick from calling
		// getData and touching views after the activity is gone.
		timer.cancel();
		myHandler.removeCallbacksAndMessages(null);
	}

	 /**
	  * The Timer runs its task on a background thread of its own, which is why the task only posts
	  * a message instead of updating views.
	  */
	 Timer timer=new Timer();
	 TimerTask task = new TimerTask() {
		 
		@Override
		public void run() {
			// The message hands the tick to myHandler so that getData and the view updates run on
			// the thread that owns the handler. handleMessage does not read the what value, so any
			// message triggers a poll.
			Message message = new Message(); 
            message.what = -1; 
            myHandler.sendMessage(message); 
		}
	};
	/**
	 * A Handler built with no Looper binds to the thread that creates it, which here is the thread
	 * that builds the activity, so handleMessage runs there.
	 */
	final Handler myHandler = new Handler() {  
        @Override 
        public void handleMessage(Message msg) {  
            getData();
        } 
    }; 
}
