/*
 * Collects the choices for one car rental order and sends them to the server. The car detail
 * arrives as an intent extra, and a GetSubmitInfo request then fills the car, price, deposit and
 * fee views. Its response object, backRespon, gates all later repricing. Pickup and return times,
 * the deductible switch and the return method each update the shared fields getcarhour,
 * deductibleType, returnType and returnCarPrice, and revisedprice rebuilds the total from those
 * fields and the displayed prices. Ticking the contract box enables the submit button, and tapping
 * it runs server date validation first; only a status of 0 from that leads to submit and then to
 * the order detail screen.
 */
package com.fenvatro.microcar.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.WebViewShow;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanCarSubmitOrderRequest;
import com.fenvatro.microcar.request.bean.BeanGetSubmitInfoRequest;
import com.fenvatro.microcar.request.bean.BeanValiSubmitOrderDateRequest;
import com.fenvatro.microcar.respon.bean.BeanCarSubmitOrderRespon;
import com.fenvatro.microcar.respon.bean.BeanGetCarListDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanGetSubmitInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.AbDateUtil;
import com.fenvatro.microcar.utils.DateTimePickDialogUtil;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * context, RestartLogin and the initView, initData and initEvent hooks it overrides come from
 * BaseActivity, since none of them is declared here.
 */
public class CarSubmitOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The index picked in the return-method dialog plus one is the returnType code stored: index 0
	 * gives 1, 1 gives 2 and 2 gives 3.
	 */
	private String[] backitem = { "原位还车", "异地还车", "其它方式" };
	private ImageView iv_back;
	private EditText et_value;
	private TextView tv_title, tv_address_value, tv_car_rental_value, tv_end_time_value,
			tv_immediately, sp_integeral_value, tv_huanche_address, tv_phone_number_value, tv_authority,tv_weiz_rice_value;
	private TextView tv_name_value, tv_name, tv_price_value, tv_rent_deposit_rice_value, tv_start_time_value,
			tv_huan_che_value;
	private TextView insuranceprice,insuranceprice1,insuranceprice2;
	private Switch sw_14;
	/**
	 * Sent as DeductibleType and decides whether revisedprice adds the deductible fee shown in
	 * insuranceprice2.
	 */
	private int deductibleType = 0;// 是否选择不计免赔 0否 1是
	private int returnType = 1;// 1原位还车 2异地还车 3其它方式
	/**
	 * Added into every total; reset to 0 for return types 1 and 3, and for type 2 taken from the
	 * chooser's result in onActivityResult.
	 */
	private double returnCarPrice = 0;// 还车费用
	private TextView tv_hetong;
	private BeanGetCarListDetailRespon beanGetCarListDetailRespon;
	private BeanGetSubmitInfoRespon backRespon;
	private String returnAddress;// 异地还车地址
	/**
	 * Starts as backRespon.ID once GetSubmitInfo succeeds and is sent as ReturnCarAddress; a
	 * chooser result replaces it, with -1 if the extra is absent.
	 */
	private int returnAddressID;// 异地还车地ID
	/**
	 * Holds a count of minutes: it is shown as getcarhour / 60 hours and getcarhour % 60 minutes
	 * and multiplies the per-60 price in revisedprice.
	 */
	private int getcarhour = 1;// 租用分钟数
	private double deductible;//不计免赔费用
	private CheckBox tongyi_hetong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		// Read before initData because GetSubmitInfo sends its ID, and later handlers read its
		// Address and LimitTime.
		beanGetCarListDetailRespon = (BeanGetCarListDetailRespon) getIntent().getExtras()
				.getSerializable("beanGetCarListDetailRespon");
		initView();
		initData();
		// Listeners are attached after initData, so the default times written there do not fire
		// the text watchers or their toasts.
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_address_value = (TextView) findViewById(R.id.tv_address_value);
		tv_car_rental_value = (TextView) findViewById(R.id.tv_car_rental_value);
		tv_end_time_value = (TextView) findViewById(R.id.tv_end_time_value);
		tv_immediately = (TextView) findViewById(R.id.tv_immediately);
		sp_integeral_value = (TextView) findViewById(R.id.sp_integeral_value);
		tv_huanche_address = (TextView) findViewById(R.id.huanche_address);
		tv_name_value = (TextView) findViewById(R.id.tv_name_value);
		tv_name = (TextView) findViewById(R.id.tv_name);

		tv_phone_number_value = (TextView) findViewById(R.id.tv_phone_number_value);
		tv_price_value = (TextView) findViewById(R.id.tv_price_value);
		tv_rent_deposit_rice_value = (TextView) findViewById(R.id.tv_rent_deposit_rice_value);
		tv_start_time_value = (TextView) findViewById(R.id.tv_start_time_value);

		tv_huan_che_value = (TextView) findViewById(R.id.tv_huan_che_value);
		insuranceprice = (TextView) findViewById(R.id.insuranceprice);
		insuranceprice1 = (TextView) findViewById(R.id.insuranceprice1); 
		insuranceprice2 = (TextView) findViewById(R.id.insuranceprice2); 
		sw_14 = (Switch) findViewById(R.id.sw_14);
		tongyi_hetong = (CheckBox) findViewById(R.id.tongyi_hetong);
		tv_hetong = (TextView) findViewById(R.id.tv_hetong);
		tv_weiz_rice_value = (TextView) findViewById(R.id.tv_weiz_rice_value);
		tv_authority = (TextView) findViewById(R.id.tv_authority);
	}

	@Override
	public void initData() {
		tv_title.setText("提交订单");
		// Both offsets are whole minutes and df keeps only minutes, so after truncation the two
		// defaults are exactly 60 minutes apart.
		tv_start_time_value.setText(df.format(System.currentTimeMillis()+5*60*1000));
		tv_end_time_value.setText(df.format(System.currentTimeMillis()+65*60*1000));
		
		
		long startLongTime = 0;
		long endLongTime = 0;
		try {
			// Parsing the shown text back keeps the length consistent with what the user sees; if
			// parsing fails both values stay 0.
			startLongTime =df.parse(tv_start_time_value.getText().toString()).getTime();
			endLongTime =df.parse(tv_end_time_value.getText().toString()).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		getcarhour  = AbDateUtil.getOffectMinutes(endLongTime, startLongTime);
		// The minute count splits with / and %, so a value of 90 reads as 1 小时 30 分钟.
		tv_car_rental_value.setText(getcarhour / 60 + " 小时  " + getcarhour % 60 + " 分钟");
		sp_integeral_value.setText(backitem[0]);
		tv_huan_che_value.setText(returnCarPrice + "");
		// The logged-in member is read from the ACache entry "user"; submit reads its ID from the
		// same entry.
		tv_phone_number_value.setText(((BeanLoginRespon) ACache.get(context).getAsObject("user")).MobileNo);

		// Asynchronous; until its response sets backRespon, revisedprice returns without touching
		// the total.
		GetSubmitInfo();
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_start_time_value.setOnClickListener(this);
		tv_end_time_value.setOnClickListener(this);
		tv_immediately.setOnClickListener(this);
		sp_integeral_value.setOnClickListener(this);
		insuranceprice.setOnClickListener(this);
		insuranceprice2.setOnClickListener(this);
		tv_hetong.setOnClickListener(this);
		tv_authority.setOnClickListener(this);
        // The header's right-hand button passes the service number to ACache's call helper.
        findViewById(R.id.tv_right_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACache.CallPhoneForActicity(CarSubmitOrderActivity.this, "4000000000");
            }
        });
		
		// Decides whether the submit button tv_immediately is usable each time the contract box
		// changes.
		tongyi_hetong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The current time is formatted and parsed through df, so it is truncated to the
				// minute like the picked times.
				String data1 = df.format(new Date());
				String data2 = AbDateUtil.getCurrentDate(tv_start_time_value.getText().toString());
				String data3 = AbDateUtil.getCurrentDate(tv_end_time_value.getText().toString());
				long nowLongTime = 0;
				long startLongTime = 0;
				long endLongTime = 0;
				try {
					nowLongTime =df.parse(data1).getTime();
					startLongTime =df.parse(tv_start_time_value.getText().toString()).getTime();
					endLongTime =df.parse(tv_end_time_value.getText().toString()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A null or empty result from getCurrentDate for either field counts as no time
				// picked, and the box is cleared again.
				if (data3 == null || data3.equals("") || data2 == null || data2.equals("")) {
					ToastUtil.getToast(context).showToast("请选择取，还车时间......");
					tongyi_hetong.setChecked(false);
				} else {
					// The button turns gold and is enabled only when the box is checked, pickup is
					// at least 5 minutes ahead of now and return comes after pickup; checking the
					// box with invalid times clears it with a toast.
					if(AbDateUtil.getOffectMinutes(startLongTime,nowLongTime) >=5){
							if(AbDateUtil.getOffectMinutes(endLongTime,startLongTime) >0){
								if (arg1) {
									tv_immediately.setBackgroundColor(Color.parseColor("#e5a927"));
									tv_immediately.setEnabled(true);
								} else {
									tv_immediately.setBackgroundColor(Color.parseColor("#a0a0a0"));
									tv_immediately.setEnabled(false);
								}
							} else {
								ToastUtil.getToast(context).showToast("还车时间必须大于取车时间");
								tongyi_hetong.setChecked(false);
							}
					}else{
						ToastUtil.getToast(context).showToast("取车时间必须大于当前时间5分钟");
						tongyi_hetong.setChecked(false);
					}
				}

			}
		});

		// 是否选择不计免赔
		sw_14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores 1 or 0 and reprices at once, so the deductible fee is added to or dropped
				// from the total.
				if (isChecked) {
					deductibleType = 1;
					revisedprice(deductibleType);
				} else {
					deductibleType = 0;
					
					revisedprice(deductibleType);
				}
			}
		});

		tv_start_time_value.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String data1 = df.format(new Date());
				String data2 = AbDateUtil.getCurrentDate(tv_start_time_value.getText().toString());
				String data3 = AbDateUtil.getCurrentDate(tv_end_time_value.getText().toString());
				long nowLongTime = 0;
				long startLongTime = 0;
				long endLongTime = 0;
				try {
					nowLongTime =df.parse(data1).getTime();
					startLongTime =df.parse(tv_start_time_value.getText().toString()).getTime();
					endLongTime =df.parse(tv_end_time_value.getText().toString()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (data2 == null || data2.equals("") || data3 == null || data3.equals("")) {
					ToastUtil.getToast(context).showToast("请选择取，还车时间......");
				} else {
					// Here the gap to now must be more than 5 minutes; only then are getcarhour
					// and the total updated, otherwise the previous length and total stay shown
					// beside the toast.
					if(AbDateUtil.getOffectMinutes(startLongTime,nowLongTime) >5){
							if(AbDateUtil.getOffectMinutes(endLongTime,startLongTime) >0){
								getcarhour = AbDateUtil.getOffectMinutes(endLongTime, startLongTime);
								tv_car_rental_value.setText(getcarhour / 60 + " 小时  " + getcarhour % 60 + " 分钟");
								revisedprice(deductibleType);
							} else {
								ToastUtil.getToast(context).showToast("还车车时间必须大于取车时间");
							}
					}else{
						ToastUtil.getToast(context).showToast("取车时间必须大于当前时间5分钟");
					}
				}

				// Passing null as the end checks only whether the pickup time lies inside one of
				// the car's LimitTime windows; this runs whatever the checks above decided.
				if (!compare_date(tv_start_time_value.getText().toString(), null)) {
					ToastUtil.getToast(context).showToast("当前时间不可租，请重新选择取车时间！");// 当前时间不可租
				}

			}

		});
		tv_end_time_value.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				long startLongTime = 0;
				long endLongTime = 0;
				try {
					startLongTime =df.parse(tv_start_time_value.getText().toString()).getTime();
					endLongTime =df.parse(tv_end_time_value.getText().toString()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String data1 = AbDateUtil.getCurrentDate(tv_start_time_value.getText().toString());
				String data2 = AbDateUtil.getCurrentDate(tv_end_time_value.getText().toString());

				if (data1 == null || data1.equals("") || data2 == null || data2.equals("")) {
					ToastUtil.getToast(context).showToast("请选择取，还车时间......");
				} else {
					if(AbDateUtil.getOffectMinutes(endLongTime,startLongTime) >0){
						
						getcarhour = AbDateUtil.getOffectMinutes(endLongTime, startLongTime);
						tv_car_rental_value.setText(getcarhour / 60 + " 小时  " + getcarhour % 60 + " 分钟");
						revisedprice(deductibleType);
					} else {
						ToastUtil.getToast(context).showToast("还车时间必须大于取车时间");
					}
				}
				// Checks the whole span from pickup to return against the LimitTime windows.
				if (!compare_date(tv_start_time_value.getText().toString(), tv_end_time_value.getText().toString())) {
					ToastUtil.getToast(context).showToast("当前时间不可租，请重新选择还车时间！");// 当前时间不可租
				}
			}

		});

	}

	/**
	 * Rebuilds the total in insuranceprice1 from the shown per-60 price times getcarhour, the
	 * platform fee, returnCarPrice and, for type 1, the deductible, all scaled by RentDiscount as
	 * a percentage.
	 */
	public void revisedprice(int type){
		// The price and fee texts are filled only by the GetSubmitInfo response; before that they
		// may not parse as numbers.
		if (backRespon == null) {
			return;
		}
		if (type == 1) {
			// Example: price 30 and 90 minutes give 45; adding fee 10, return fee 0 and deductible
			// 20 gives 75; with RentDiscount 90 this shows 67.50.
			insuranceprice1.setText(new DecimalFormat("#0.00")
					.format(((Double.parseDouble(tv_price_value.getText().toString()) / 60 * getcarhour)+Double.parseDouble(insuranceprice.getText().toString())+returnCarPrice+Double.parseDouble(insuranceprice2.getText().toString()))
					* Integer.valueOf(backRespon.RentDiscount) / 100.0) + ""); 
		} else if(type == 0) {
			// Same sum without the deductible: 45 + 10 + 0 = 55, which at RentDiscount 90 shows
			// 49.50.
			insuranceprice1.setText(new DecimalFormat("#0.00")
					.format(((Double.parseDouble(tv_price_value.getText().toString()) / 60 * getcarhour)+Double.parseDouble(insuranceprice.getText().toString())+returnCarPrice)
					 * Integer.valueOf(backRespon.RentDiscount) / 100.0) + ""); 
		}
	}
	
	private void showtime(final TextView view) {
		System.out.println(df.format(new Date()));
		// Turns df's "yyyy-MM-dd HH:mm" text into the "yyyy年MM月dd日   HH:mm" form passed to
		// DateTimePickDialogUtil.
		String initDateTime = df.format(new Date()).toString().replaceFirst("-", "年").replaceFirst("-", "月")
				.replaceFirst(" ", "日   ");
		datatime = new DateTimePickDialogUtil(CarSubmitOrderActivity.this, initDateTime);
		// The picker writes the chosen time into the given view, which fires that view's text
		// watcher.
		datatime.dateTimePicKDialog(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_immediately:
			// Does not submit directly: the server checks the dates first, and submit runs only
			// when that check returns status 0.
			valiSubmitOrderDate();

			break;
		case R.id.tv_start_time_value:
			showtime(tv_start_time_value);
			break;
		case R.id.tv_end_time_value:
			showtime(tv_end_time_value);
			break;
		case R.id.sp_integeral_value:
			// Item 0 is preselected every time the dialog opens, whatever was chosen before.
			new AlertDialog.Builder(context).setTitle("请选择").setSingleChoiceItems(backitem, 0, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					sp_integeral_value.setText(backitem[which]);
					dialog.dismiss();
					if (which == 0) {
						returnCarPrice = 0;
						returnType = 1;
						tv_huanche_address.setText(beanGetCarListDetailRespon.Address);
						tv_huan_che_value.setText(returnCarPrice + "");
						revisedprice(deductibleType);
					} else if (which == 1) {
						// The type is set before the chooser returns; the fee, address and total
						// change only in onActivityResult, and only when that result code is 1.
						returnType = 2;
						Intent intent = new Intent(CarSubmitOrderActivity.this, ChooseCarBackPlaceActivity.class);
						intent.putExtra("tag", 1);
						startActivityForResult(intent, 1);
					} else if (which == 2) {
						// Return type 3 shows returnAddress, which is whatever the chooser last
						// returned, and then offers to phone customer service.
						returnCarPrice = 0;
						returnType = 3;
						tv_huan_che_value.setText(returnCarPrice + "");
						tv_huanche_address.setText(returnAddress);
						revisedprice(deductibleType);
						dialog();
					}
				}
			}).setNegativeButton("取消", null).show();
			break;
		case R.id.tv_authority:
			Intent intent = new Intent(context, WebViewShow.class);
			intent.putExtra("title", "会员特权");
			intent.putExtra("url", ACache.Authority_Url);
			startActivity(intent);
			break;
		case R.id.insuranceprice:
			// Opens the platform fee explanation page in CarWebFile, identified by the title and
			// the id 45.
			Intent i = new Intent(this, CarWebFile.class);
			i.putExtra("name", "平台保障费用说明");
			i.putExtra("id", 45);
			startActivity(i);
			ToastUtil.getToast(context).showToast("平台保障");
			break;
		case R.id.insuranceprice2:
			// Opens the deductible explanation page the same way, with id 43.
			Intent i1 = new Intent(this, CarWebFile.class);
			i1.putExtra("name", "不计免赔费用说明");
			i1.putExtra("id", 43);
			startActivity(i1);
			ToastUtil.getToast(context).showToast("不计免赔");
			
			break;
		case R.id.tv_hetong:
			// Shows the rental contract in WebViewShow so it can be read before the consent box is
			// ticked.
			Intent i2 = new Intent(this, WebViewShow.class);
			i2.putExtra("title", "车辆租赁合同");
			i2.putExtra("url", "http://contracts.example/app/NewsDetail.aspx?t=rent_contract");
			startActivity(i2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the chooser launch, and result code 1 means a return point was
		// picked.
		if (requestCode == 1) {
			if (resultCode == 1) {
				returnAddressID = data.getIntExtra("returnAddressID", -1);
				// The fee arrives as a string and is parsed before it is shown and added into the
				// total.
				returnCarPrice = Double.parseDouble(data.getStringExtra("returnCarPrice"));
				returnAddress = data.getStringExtra("returnAddress");
				tv_huan_che_value.setText(returnCarPrice + "");
				tv_huanche_address.setText(returnAddress);
				revisedprice(deductibleType);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void dialog() {
		Dialog dialog = new AlertDialog.Builder(context).setTitle("确认联系客服吗？")
				.setMessage("拨打客服电话：4000000000")
				.setPositiveButton("现在拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The progress dialog is shown before the call starts; the neutral button
						// dismisses it instead.
						App.showProgressDialog(context);
						dialog.dismiss();
						Intent mIntent = new Intent();
						mIntent.setAction("android.intent.action.CALL");
						mIntent.setData(Uri.parse("tel:4000000000"));
						// ACTION_CALL dials at once rather than opening the dialer, and Android
						// allows it only with the CALL_PHONE permission.
						startActivity(mIntent);

					}
				}).setNeutralButton("以后再说", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						App.dissmissProgressDialog();
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Returns false when the requested time overlaps one of the car's LimitTime windows and true
	 * otherwise, including when DATE1 is empty or the car has no windows.
	 */
	public boolean compare_date(String DATE1, String DATE2) {
		boolean is = true;
		try {
			Date dtsnow,dtenow,dt1,dt2;

			// With both ends given, the span is rejected if it lies wholly inside a window or if
			// either window boundary falls within it.
			if (!StringUtil.isEmpty(DATE1) && !StringUtil.isEmpty(DATE2)) {
				dtsnow = df.parse(DATE1);
				dtenow = df.parse(DATE2);

				if (beanGetCarListDetailRespon.LimitTime != null && beanGetCarListDetailRespon.LimitTime.size() > 0) {
					for (int i = 0; i < beanGetCarListDetailRespon.LimitTime.size(); i++) {
						dt1 = df.parse(beanGetCarListDetailRespon.LimitTime.get(i).StratTime);
						dt2 = df.parse(beanGetCarListDetailRespon.LimitTime.get(i).EndTime);
						// Example: a window from 10:00 to 12:00 rejects 10:30 to 11:30 by this
						// test, rejects 09:00 to 11:00 by the next because 10:00 lies in the span,
						// and allows 13:00 to 14:00.
						if (dtsnow.getTime() >= dt1.getTime() && dtsnow.getTime() <= dt2.getTime()
								&&  dtenow.getTime() >= dt1.getTime() && dtenow.getTime() <= dt2.getTime()) {
							return false;
						} else if ((dt1.getTime() >=dtsnow.getTime() && dt1.getTime() <= dtenow.getTime())||(dt2.getTime() >=dtsnow.getTime() && dt2.getTime() <= dtenow.getTime())) {
							return false;
						}
					}
				}

			} else if (!StringUtil.isEmpty(DATE1) && StringUtil.isEmpty(DATE2)) {
				// With only a start, the start alone is tested against each window, inclusive at
				// both ends.
				dtsnow = df.parse(DATE1);
				if (beanGetCarListDetailRespon.LimitTime != null && beanGetCarListDetailRespon.LimitTime.size() > 0) {
					for (int i = 0; i < beanGetCarListDetailRespon.LimitTime.size(); i++) {
						dt1 = df.parse(beanGetCarListDetailRespon.LimitTime.get(i).StratTime);
						dt2 = df.parse(beanGetCarListDetailRespon.LimitTime.get(i).EndTime);
						if (dtsnow.getTime() >= dt1.getTime() && dtsnow.getTime() <= dt2.getTime()) {
							return false;
						}
					}
				}
			}
		} catch (Exception exception) {
			// A ParseException from any window ends the loop, and true is returned for the windows
			// not yet checked.
			exception.printStackTrace();
		}
		return is;
	}

	/**
	 * Holds the picker created by the most recent showtime call.
	 */
	private DateTimePickDialogUtil datatime;
	// 日历类
	private Calendar cal;
	// 是否是取车时间
	private boolean type;
	/**
	 * Every time string here is formatted and parsed with this pattern, so seconds are always
	 * dropped and text in any other layout throws ParseException.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// 选择租车时间的日历框的回调方法
	@SuppressLint("SimpleDateFormat")
	private DatePickerDialog.OnDateSetListener tiemlistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Only the date fields of cal are replaced, keeping its hour and minute; type chooses
			// whether the pickup or return field gets the result.
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// 判断是否是取车还是还车
			if (type) {
				tv_start_time_value.setText(df.format(cal.getTime()));
			} else {
				tv_end_time_value.setText(df.format(cal.getTime()));
			}

		}
	};

	// 提交订单接口
	private void submit() {
		// The order carries the car, member, deductible flag, return type and return point ID,
		// with both times sent as shown.
		App.showProgressDialog(context);
		BeanCarSubmitOrderRequest bean = new BeanCarSubmitOrderRequest();
		bean.CarID = beanGetCarListDetailRespon.ID;
		bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID;
		bean.DeductibleType = deductibleType;
		bean.ReturnType = returnType;
		bean.ReturnCarAddress = returnAddressID;
		bean.StartTime = tv_start_time_value.getText().toString();
		bean.EndTime = tv_end_time_value.getText().toString();
		// The same window check runs once more before posting, so a span overlapping a LimitTime
		// window is never sent.
		if (!compare_date(tv_start_time_value.getText().toString(), tv_end_time_value.getText().toString())) {
			ToastUtil.getToast(context).showToast("当前时间不可租，请重新选择取还车时间！");// 当前时间不可租
		} else {
			System.out.println(JSON.toJSONString(bean));
			HttpUtil.getAppManager().requestData(context, context, "OrderApi.SubmitCarOrder", bean,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
								// Status 0 is success and opens the order detail by its OrderNo;
								// 10004 sends the user to log in again; any other status shows the
								// server message.
								if (msg.status == 0) {
									BeanCarSubmitOrderRespon beanCarSubmitOrderRespon = FastJsonUtils
											.getSingleBean(msg.data, BeanCarSubmitOrderRespon.class);
									ToastUtil.getToast(context).showToast(msg.msg);
									Intent intent = new Intent(CarSubmitOrderActivity.this, CarOrderDetailActivity.class);
									intent.putExtra("OrderNo", beanCarSubmitOrderRespon.OrderNo);
									startActivity(intent);
								} else if (msg.status == 10004) {
									RestartLogin();
								} else {
									ToastUtil.getToast(context).showToast(msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Runs on every success-path outcome, including exceptions while
								// parsing the reply.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.getToast(context).showToast(R.string.time_out_error);
							App.dissmissProgressDialog();
						}
					});
		}
	}

	// 获取订单提交信息
	private void GetSubmitInfo() {
		App.showProgressDialog(context);
		BeanGetSubmitInfoRequest bean = new BeanGetSubmitInfoRequest();
		// The member ID comes from App.getBeanLoginRespon here, whereas submit reads the cached
		// "user" entry.
		bean.CarID = beanGetCarListDetailRespon.ID;
		bean.MemberID = App.getBeanLoginRespon(context).ID;
		HttpUtil.getAppManager().requestData(context, context, "OrderApi.GetSubmitInfo", bean, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
					if (msg.status == 0) {
						backRespon = FastJsonUtils.getSingleBean(msg.data, BeanGetSubmitInfoRespon.class);
						// Until the user picks another point, the return point sent with the order
						// is this ID.
						returnAddressID = backRespon.ID;
						tv_name.setText(backRespon.Name);
						tv_name_value.setText(backRespon.CarNo);
						tv_address_value.setText(backRespon.TakeName);
						tv_huanche_address.setText(backRespon.ReturnName);
						// Price, InsurancePrice, RentDepositPrice and IllegalDepositPrice each
						// lose their last character, so the remaining text parses as a number.
						tv_price_value.setText(backRespon.Price.subSequence(0, backRespon.Price.length()-1));
						insuranceprice.setText(backRespon.InsurancePrice.subSequence(0, backRespon.InsurancePrice.length()-1));
						insuranceprice2.setText(backRespon.Deductible);
						deductible=Double.parseDouble(backRespon.Deductible);
						// This first total adds the price once, without scaling by getcarhour or
						// adding the deductible; any later change of time, switch or return method
						// replaces it through revisedprice.
						insuranceprice1.setText(new DecimalFormat("#0.00")
								.format((Double.parseDouble(tv_price_value.getText().toString())+Double.parseDouble(insuranceprice.getText().toString())+returnCarPrice)
								* Integer.valueOf(backRespon.RentDiscount) / 100.0) + "");
						tv_rent_deposit_rice_value.setText(backRespon.RentDepositPrice.toString().subSequence(0, backRespon.RentDepositPrice.length()-1));
						tv_weiz_rice_value.setText(backRespon.IllegalDepositPrice.toString().subSequence(0, backRespon.IllegalDepositPrice.length()-1));
					} else if (msg.status == 10004) {
						RestartLogin();
					} else {
						ToastUtil.getToast(context).showToast(msg.msg);
					}
				} catch (Exception e) {
					// A malformed reply or a price string that fails to parse ends the update
					// here, leaving the fields set so far in place.
					e.printStackTrace();
				} finally {
					App.dissmissProgressDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.getToast(context).showToast(R.string.time_out_error);
				App.dissmissProgressDialog();
			}
		});
	}

	private void valiSubmitOrderDate() {
		App.showProgressDialog(context);
		BeanValiSubmitOrderDateRequest bean = new BeanValiSubmitOrderDateRequest();
		bean.CarID = beanGetCarListDetailRespon.ID;
		bean.StartTime = tv_start_time_value.getText().toString();
		bean.EndTime = tv_end_time_value.getText().toString();

		HttpUtil.getAppManager().requestData(context, context, "OrderApi.ValiSubmitOrderDate", bean,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
							// Only status 0 leads to submit; any other status shows the server
							// message and stops.
							if (msg.status == 0) {
								submit();
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures show the timeout message and hide the progress dialog.
						ToastUtil.getToast(context).showToast(R.string.time_out_error);
						App.dissmissProgressDialog();
					}
				});
	}

}
