/*
 * Shows a countdown for a reserved car, plus a button that opens ModelQueryConditionActivity to
 * view base car models. The static jishi string must be set before the view is created; turnTimess
 * parses it into seconds stored in nowTime. TimeThread counts nowTime down once a second and sends
 * each value, formatted by getNormalTime, to mHandler. mHandler writes the text into tv_car_time
 * with ".0" removed, and onDestroyView interrupts the thread to stop the countdown.
 */
package com.fenvatro.microcar.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.ModelQueryConditionActivity;

/**
 * 预定汽车，出发等待列表
 * @ClassName: OrderCarWaitforFragment 
 */
public class OrderCarWaitforFragment extends Fragment implements View.OnClickListener{
	public TextView tv_car_time;
	public Button bt_submit;
	public View view;
	private long nowTime;
	private TimeThread timeThread;
	/**
	 * Colon-separated remaining time, read once in onCreateView; turnTimess lists the shapes it
	 * accepts.
	 */
	public static String jishi;
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// getNormalTime formats with doubles, so "1.0小时2.0分3.0秒" becomes "1小时2分3秒" here.
			tv_car_time.setText(msg.obj.toString().replace(".0", ""));
		}
		
	};
	
	/**
	 * Converts "m:s", "h:m:s" or "d:h:m:s" into total seconds; "01:02:03" gives 3600 + 120 + 3 =
	 * 3723. Any other number of parts returns 0, which leaves the countdown idle. A non-numeric
	 * part throws NumberFormatException.
	 */
	public long turnTimess(String time) {
	        long mtime = 0;
	        String[] dd = time.split(":");
	        int times = dd.length;
	        switch (times) {
	            case 2:

	                // Both branches give the same total, because a zero minute part adds nothing.
	                if (Long.parseLong(dd[0]) == 0) {
	                    mtime = Long.parseLong(dd[1]);
	                } else {
	                    mtime = Long.parseLong(dd[0]) * 60 + Long.parseLong(dd[1]);
	                }
	                break;
	            case 3:
	                mtime = Long.parseLong(dd[0]) * 60 * 60 + Long.parseLong(dd[1]) * 60 + Long.parseLong(dd[2]);
	                break;
	            case 4:
	                mtime = Long.parseLong(dd[0]) * 24 * 60 * 60 + Long.parseLong(dd[1]) * 60 * 60 + Long.parseLong(dd[2]) * 60 + Long.parseLong(dd[3]);
	                break;
	        }
	        return mtime;
	    }
	 /** 
	     * 把秒转为天，小时，分 
	     * @param second 单位是秒 
	     * @return
	    */
		public static String getNormalTime(long second) { 
	        String normaltime = ""; 
	        // Each branch removes whole days, then hours, then minutes, using integer division
	        // followed by floor. For example, 3723 gives hour 1.0, minute 2.0 and s 3.0, formatted
	        // as "1.0小时2.0分3.0秒". Under 60 seconds the long is printed directly, as in "45秒".
	        if (second >= 24 * 60 * 60) {
	            double day = Math.floor(second / (24 * 60 * 60) );
	            double hour =  Math.floor( (second - 24 * 60 * 60 * day) / (60 * 60));
	            double minute = Math.floor((second - 24 * 60 * 60 * day - 60 *60  * hour) / 60);
	            double s = second - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
	            normaltime =  day + "天" + hour + "小时" + minute + "分" + s +"秒";
	        } else if (second >= 60 * 60 ) {
	            double hour = Math.floor(second / (60 * 60));
	            double minute = Math.floor((second - 60 * 60 * hour) / 60);
	            double s = second - 60 * 60 * hour - 60 * minute;             
	            normaltime = hour + "小时" + minute + "分" + s +"秒";
	        } else if (second >= 60) {
	            double minute = Math.floor(second / 60 );
	            double s = second - minute * 60;             
	            normaltime = minute + "分" + s +"秒";
	        } else if (second < 60) {
	            normaltime = second + "秒";
	        }
	        return normaltime;
	    } 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		view = inflater.inflate(R.layout.fragment_car_order_waitfor, null);
		// jishi must already be set here; a null value throws when split is called.
		nowTime=turnTimess(jishi);
		
		initView();
		initEvent();
		timeThread = new TimeThread();
		timeThread.start();
		return  view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The interrupt wakes the thread from sleep, and its catch block breaks out of the loop.
		timeThread.interrupt();
	}
	 /**
	  * Every second it decrements nowTime and posts the formatted text, until nowTime reaches 0 or
	  * the view is destroyed. mHandler updates the TextView on the thread that created the fragment.
	  */
	 public class TimeThread extends Thread {
			@Override
			public void run() {
				while (nowTime > 0) {
					try {
						Thread.sleep(1000);
						Message msg=new Message();
						nowTime=nowTime-1;
						// When nowTime reaches zero no message is posted, so the display keeps its
						// last value, "1秒".
						if(nowTime!=0){
							msg.obj=getNormalTime(nowTime);
							mHandler.sendMessage(msg);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		};
	public void initView(){
		tv_car_time=(TextView) view.findViewById(R.id.car_time);
		bt_submit=(Button) view.findViewById(R.id.to_look);
	}
	
	public void initEvent(){
		bt_submit.setOnClickListener(this);
	}
	
	 @Override
	 public void onClick(View v) {
			Intent intent;
			switch(v.getId()){
			case R.id.to_look:
				//查看基本车型
				intent=new Intent(getActivity(),ModelQueryConditionActivity.class);
				startActivity(intent);
				break;
			default:
				break;
				
			}
			
		}

}
