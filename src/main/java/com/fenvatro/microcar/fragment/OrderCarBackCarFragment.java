/*
 * Shows the return-car step of a rental order: a countdown to the return deadline, the state of
 * the return photos, and buttons to control the car, upload photos and return it. backCarTime,
 * orderNo and photoaudit come from the constructor and survive recreation through the saved-state
 * bundle. onCreateView turns backCarTime into seconds, and a TimeThreads background thread counts
 * them down and posts each value to mHandler for display. The photo count hcount is filled from
 * OrderApi.GetOrderCarPic and from the upload screen's result; together with photoaudit it decides
 * whether the car may be returned through OrderApi.FinishCarOrder.
 */
package com.fenvatro.microcar.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.ControlCarActivity;
import com.fenvatro.microcar.activity.home.UploadCarPicturesActivity;
import com.fenvatro.microcar.activity.order.ChooseCarBackWayActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.request.bean.BeanChangeCarOrderStatusRequest;
import com.fenvatro.microcar.request.bean.BeanGetOrderCarPicRequest;
import com.fenvatro.microcar.respon.bean.BeanGetOrderCarPicRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class OrderCarBackCarFragment extends Fragment implements View.OnClickListener{
	private TextView tv_jishi;
	private TextView zuche_time;
	private LinearLayout hpaizhao_space;
	private LinearLayout kongcar;
	private TextView tv_hpaizhao;
	private TextView hpaizhao_status;
	public View view;
	private Button bt_backcar;
	private Button to_qcphoto;
	/**
	 * Created with the fragment, so there is one countdown thread per fragment instance.
	 */
	private TimeThreads threads = new TimeThreads();
	/**
	 * The countdown loop runs while this is true. The thread clears it itself once the time is up,
	 * and onDestroy clears it when the screen goes.
	 */
	public boolean exits = true;
	/**
	 * Remaining seconds until the return deadline. It is written in onCreateView and decremented
	 * by the countdown thread.
	 */
	private int backTime;
	public String backCarTime;
	public String orderNo;
	/**
	 * Number of return photos known to be uploaded; 8 or more allows returning the car.
	 */
	private int hcount = 0;
	/**
	 * Photo audit state: 0, 2 and 3 each set their own status text in getphotoaudit, and state 2
	 * both allows returning and blocks new uploads.
	 */
	private int photoaudit = 0;
	
	public OrderCarBackCarFragment(String backCarTime,String orderNo,int photoaudit){
		this.backCarTime = backCarTime;
		this.orderNo = orderNo;
		this.photoaudit = photoaudit;
	}

	/**
	 * Used when the system recreates the fragment; the fields are then restored from the bundle in
	 * onCreate.
	 */
	public OrderCarBackCarFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			backCarTime = savedInstanceState.getString("backCarTime");
			orderNo = savedInstanceState.getString("orderNo");
			photoaudit = savedInstanceState.getInt("photoaudit");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("backCarTime", backCarTime);
		outState.putString("orderNo", orderNo);
		outState.putInt("photoaudit", photoaudit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_car_order_huanche, null);
		// Recomputed from backCarTime on every view creation.
		backTime  = turnTimess(backCarTime);
		initView();
		initEvent();
		getphotoaudit();
		// Type 3 asks the server for this order's return photos so hcount reflects what was
		// already uploaded.
		getOrderCarPic(3);
		if(backTime != 0){
			// The thread is started once; a view created again keeps the running countdown.
			if (threads.getState() == Thread.State.NEW) {
				threads.start();
			}
			kongcar.setVisibility(View.VISIBLE);
			hpaizhao_space.setVisibility(View.VISIBLE);
			bt_backcar.setVisibility(View.VISIBLE);
			to_qcphoto.setVisibility(View.VISIBLE);
		}else{
			tv_jishi.setText("还车时间已到");
			kongcar.setVisibility(View.GONE);
		}
		
		return view;
	}


	
	@Override
	public void onDestroy() {
		super.onDestroy();
		exits = false;
	}

	public void initView(){
		tv_jishi = (TextView) view.findViewById(R.id.zuche_jishi);
		zuche_time = (TextView) view.findViewById(R.id.zuche_time);
		hpaizhao_space = (LinearLayout) view.findViewById(R.id.hpaizhao_space);
		tv_hpaizhao = (TextView) view.findViewById(R.id.huanche_paizhao);
		hpaizhao_status = (TextView) view.findViewById(R.id.huanche_paizhao_status);
		kongcar = (LinearLayout) view.findViewById(R.id.kongcar);
		bt_backcar = (Button) view.findViewById(R.id.to_backcar);
		to_qcphoto = (Button) view.findViewById(R.id.to_qcphoto);
	}
	
	

	
	public void initEvent(){
		
		kongcar.setOnClickListener(this);
		bt_backcar.setOnClickListener(this);
		to_qcphoto.setOnClickListener(this);
		hpaizhao_space.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.kongcar:
			Intent intent = new Intent(getActivity(),ControlCarActivity.class);
			intent.putExtra("OrderNo", orderNo);
			startActivity(intent);
			break;
		case R.id.to_backcar:
			// Returning the car is offered in state 2 or once the 8 photos are uploaded. Otherwise
			// the user is asked to upload them first.
			if(photoaudit == 2 || hcount >= 8){
				// The neutral button finishes the order at once. The negative button opens the
				// return-way chooser, whose result arrives under request code 10011.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("提示");
				builder.setMessage("是否要改变还车地点？");
				builder.setInverseBackgroundForced(true);
				builder.setNeutralButton("直接还车", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeOrderStatus("OrderApi.FinishCarOrder");
					}
				});
				builder.setNegativeButton("变更地点", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getActivity(), ChooseCarBackWayActivity.class);
						intent.putExtra("orderNo",orderNo);
						startActivityForResult(intent,10011);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}else{
				ToastUtil.getToast(getActivity()).showToast("还车前，请完成8个方位的汽车拍照上传！");
			}
			break;
		// This case and to_qcphoto open the same upload screen with identical extras; the count it
		// returns arrives under request code 10010.
		case R.id.hpaizhao_space:
			if(photoaudit == 2){
				ToastUtil.getToast(getActivity()).showToast("取车照片审核中，请耐心等待...");
			return;
			}
			Intent intent1 = new Intent(getActivity(),UploadCarPicturesActivity.class);
			intent1.putExtra("tag", 2);
			intent1.putExtra("orderNo", orderNo);
			intent1.putExtra("UploadType", 10);
			startActivityForResult(intent1, 10010);
			break;
		case R.id.to_qcphoto:
			if(photoaudit == 2){
				ToastUtil.getToast(getActivity()).showToast("取车照片审核中，请耐心等待...");
				return;
			}
			Intent intent2 = new Intent(getActivity(),UploadCarPicturesActivity.class);
			intent2.putExtra("tag", 2);
			intent2.putExtra("orderNo", orderNo);
			intent2.putExtra("UploadType", 10);
			startActivityForResult(intent2, 10010);
			break;
		}
	}
	
	
	
	
	

	/**
	 * Bound to the thread that builds the fragment, so the countdown text is set there rather than
	 * on the countdown thread. what 2 carries the formatted remaining time, and what 3 shows the
	 * fixed deadline message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				tv_jishi.setText(msg.obj.toString());
				break;
			case 3:
				tv_jishi.setText("还车时间已到");
				break;
			default:
				break;
			}
		};
	};

	// counts the remaining return time down once per second
	public class TimeThreads extends Thread {
		public void run() {
			// Each pass either sleeps a second and posts the new remaining time, or ends the loop
			// and posts the time-up message.
			while (exits) {

				try {
					Message msg = Message.obtain();
					// The loop stops once backTime reaches 1: for example, from 3 it posts 2 and
					// then 1, and on the next pass it sends what 3 instead of counting to 0.
					if (backTime > 1) {
						Thread.sleep(1000);
						backTime--;
						msg.what = 2;
						msg.obj =getNormalTime(backTime);
						mHandler.sendMessage(msg);

					} else {
						exits = false;
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10010:
			// A screen closed without result data leaves hcount unchanged.
			if(data != null){
				// A result without a "count" extra gives -1, which stays below the 8-photo
				// threshold.
				hcount = data.getIntExtra("count", -1);
				if(hcount >= 8){
					hpaizhao_status.setText("已上传审核中");
				}else{
					ToastUtil.getToast(getActivity()).showToast("还车前，请完成8个方位的汽车拍照上传！");
				}
			}
			break;
		case 10011:
			// The order is finished only when the chooser hands back a return way (result code 1).
			if (resultCode == 1) {
				changeOrderStatus("OrderApi.FinishCarOrder");
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Sends the order number to the given API with a progress dialog shown. The dialog is closed
	 * in the finally block on a response and in the error listener on failure, so it closes on
	 * both paths.
	 */
	private void changeOrderStatus(final String api){
		App.showProgressDialog(getActivity());
		final BeanChangeCarOrderStatusRequest bean = new BeanChangeCarOrderStatusRequest();
		bean.CarOrderNo = orderNo;
		HttpUtil.getAppManager().requestData(getActivity(),getActivity(),api, bean,new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					BeanMsg beanMsg = FastJsonUtils.getSingleBean(s, BeanMsg.class);
					if(beanMsg.status == 0){
						ToastUtil.getToast(getActivity()).showToast("还车成功");
						// On success the hosting activity is closed; on any other status the
						// server's msg text is shown.
						getActivity().finish();
					}else{
						ToastUtil.getToast(getActivity()).showToast(beanMsg.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					App.dissmissProgressDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				App.dissmissProgressDialog();
			}
		});
	}
	
	
	/**
	 * Converts a colon-separated duration into seconds by the number of fields. "1:02:03:04" is
	 * read as days:hours:minutes:seconds and gives 86400+7200+180+4 = 93784. "01:30:00" is read as
	 * hours:minutes:seconds and gives 5400. "05:45" is read as minutes:seconds and gives 345. Any
	 * other field count gives 0.
	 */
	public int turnTimess(String time){
		int mtime = 0;
		String[] split = time.split(":");
		int length = split.length;
		switch (length) {
		case 4:
			mtime = Integer.parseInt(split[0])*24*60*60+Integer.parseInt(split[1])*60*60+Integer.parseInt(split[2])*60+Integer.parseInt(split[3] );
			break;
		case 3:
			mtime = Integer.parseInt(split[0])*60*60+Integer.parseInt(split[1])*60+Integer.parseInt(split[2]);
			break;
		case 2:
			// With a zero first field the result is just the seconds, so "00:45" gives 45.
			if((Double.parseDouble(split[0])) == 0){
	    		 mtime = Integer.parseInt(split[1]);
	    	 }else{
	    		 mtime = Integer.parseInt(split[0])*60+Integer.parseInt(split[1]);
	    	 }
		break;
		}
		return mtime;
	}
	
	   /**
	    * Splits seconds into the largest fitting units with unit labels. For example, 93784
	    * becomes 1 day, 2 hours, 3 minutes and 4 seconds, and 3725 becomes 1 hour, 2 minutes and 5
	    * seconds.
	    */
	   public static String getNormalTime(int value) {
	    	 String time = "";
	    	 if(value >= 24*60*60){
	    		 int tian = value / (24*60*60);
	    		 int shi = (value-tian*24*60*60)/3600;
	    		 int feng = (value - tian * 24*60*60 - shi*3600)/60;
	    		 int miao = value - tian * 24*60*60 - shi*3600 - feng*60;
	    		 time = tian + "天" + shi + "小时" + feng + "分" + miao + "秒" ;
	    	 }else if(value >= 60*60){
	    		 int shi = value / 3600;
	    		 int feng = (value - shi*3600)/60;
	    		 int miao = value - shi*3600 - feng*60;
	    		 time = shi + "小时" + feng + "分" + miao + "秒" ;
	    	 }else if(value >= 60){
	    		 int feng = value / 60;
	    		 int miao = value - feng*60 ;
	    		 time = feng + "分" + miao + "秒" ;
	    	 }else if(value < 60){
	    		 time = value + "秒" ;
	    	 }
	         return time;

	     } 

	    private void getphotoaudit() {
	    	// Audit states other than 0, 2 and 3 leave the status text as laid out.
	    	switch (photoaudit) {
			case 0:
				hpaizhao_status.setText("未拍照");
				break;
			case 2:
				hpaizhao_status.setText("已上传审核中");
				break;
			case 3:
				hpaizhao_status.setText("审核不通过");
				break;
			default:
				break;
			}
		}
		
	    /**
	     * Fetches the order's car pictures of the given type and stores how many came back in
	     * hcount. A parse failure leaves hcount unchanged, and the progress dialog is closed in
	     * every case.
	     */
	    private void getOrderCarPic(int type){
			App.showProgressDialog(getActivity());
			BeanGetOrderCarPicRequest bean = new BeanGetOrderCarPicRequest();
			bean.CarOrderNo = orderNo;
			bean.TypeID = type;
			HttpUtil.getAppManager().requestData(getActivity(),getActivity(),
					"OrderApi.GetOrderCarPic", bean,new Response.Listener<String>() {
						@Override
						public void onResponse(String s) {
							try {
								BeanMsg beanMsg = FastJsonUtils.getSingleBean(s, BeanMsg.class);
								if(beanMsg.status == 0){
									List<BeanGetOrderCarPicRespon> beans = FastJsonUtils.
											getBeanList(beanMsg.data, BeanGetOrderCarPicRespon.class);
									// Only a count of 8 or more changes the status text; a lower
									// count still updates hcount, which the return button checks.
									hcount = beans.size();
									if(hcount >= 8){
										hpaizhao_status.setText("已上传审核中");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							App.dissmissProgressDialog();
						}
					});
		}
}
