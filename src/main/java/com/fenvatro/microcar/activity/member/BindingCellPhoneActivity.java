/*
 * Binds a phone number to the device by texting a command to the device's number. The message is
 * App's DeVicePwd, then "*1:", then the trimmed number typed in. A receiver registered in onCreate
 * and unregistered in onDestroy listens for the sent and delivered broadcasts attached to each
 * send. A failed send shows a toast. A delivery report counts as a successful bind, opens
 * ControlCarActivity and closes this screen.
 */
package com.fenvatro.microcar.activity.member;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.ControlCarActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class BindingCellPhoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;//返回按钮
	private TextView tv_title,tv_binding;//标题栏，绑定
	private EditText et_phone_number;//手机号码
	/**
	 * With request code 0 and flags 0, each tap gets the same PendingIntent back for the same
	 * action.
	 */
	private PendingIntent deliverPI,sentPI;
	private String message_content;//短信内容。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_cell_phone);
		registerBoradcastReceiver();
		initView();
		initData();
		initEvent();
	}


	@Override
	public void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_binding=(TextView) findViewById(R.id.tv_sure);
		et_phone_number=(EditText) findViewById(R.id.et_phone);
	}

	@Override
	public void initData() {
		tv_title.setText("绑定手机号");
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_binding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_sure:
			// An empty field stops here with a toast, before any intent or message is built.
			if(StringUtil.isEmpty(et_phone_number.getText().toString())){
				ToastUtil.getToast(context).showToast("请输入要绑定的手机号码");
				return;
			}
			//创建广播Intent
			Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
			deliverPI = PendingIntent.getBroadcast(context, 0, deliverIntent, 0);
			//创建广播Intent
			Intent sentIntent = new Intent("SENT_SMS_ACTION");
			sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
			
			SmsManager smsManager = SmsManager.getDefault(); 
			message_content = App.getApp().DeVicePwd + "*1:" +et_phone_number.getText().toString().trim();
			
		    // The length checked is the field's text. Above 70 characters, divideMessage splits
		    // the message and each part is sent as its own text with the same PendingIntents, and
		    // the case ends there.
		    if(et_phone_number.length()>70){
		        List<String> contents = smsManager.divideMessage(message_content);
		        
		        for(String sms: contents){
		        	smsManager.sendTextMessage(App.getApp().DeviceNo,null,sms,sentPI,deliverPI);
		        }
		        break;
		     }

	    	// Shorter input goes out as a single text to App's DeviceNo.
	    	smsManager.sendTextMessage(App.getApp().DeviceNo,null,message_content,sentPI,deliverPI);
		    
			break;
		}
	}
	
	/**注册广播*/
	public void registerBoradcastReceiver(){
		 IntentFilter myIntentFilter = new IntentFilter(); 
		 myIntentFilter.addAction("DELIVERED_SMS_ACTION"); 
		 myIntentFilter.addAction("SENT_SMS_ACTION"); 
		 //注册广播    
		 registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here mirrors the registration done in onCreate, and the receiver must not
		// be unregistered twice.
		super.onDestroy();
		//注销广播
		unregisterReceiver(mBroadcastReceiver);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override  
        public void onReceive(Context _context, Intent _intent) {  
            //判断短信发送与送达状态的广播
            String action = _intent.getAction();
            if(action.equals("SENT_SMS_ACTION")){
            	 // RESULT_OK shows nothing. The three listed error codes and any other result code
            	 // show the failure toast.
            	 switch (getResultCode()) {
             		case Activity.RESULT_OK:
                 		break;
             		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                 	case SmsManager.RESULT_ERROR_RADIO_OFF:
                     case SmsManager.RESULT_ERROR_NULL_PDU:  
                     default:
                    	 Toast.makeText(_context, "短信发送失败", Toast.LENGTH_SHORT).show(); 
                    	 break;
            	 }
            }else if(action.equals("DELIVERED_SMS_ACTION")){
            	// Any delivered broadcast is taken as a successful bind; its result code is not
            	// checked.
            	ToastUtil.getToast(_context).showToast("指令绑定成功");
            	openActivity(ControlCarActivity.class);
            	finish();
            }
        }  
    };
}
