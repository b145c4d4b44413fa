/*
 * Edits the extra configuration of a used car, held in the shared static usedcarConfig object, and
 * hands the edited values back to AddUsedCarActivity as the result intent when the back icon is
 * tapped. onCreate calls initView, initData and initEvent in that order: the first binds the
 * widgets, the second fills them from usedcarConfig, and the third wires the clicks. initData
 * requests the province and city lists only when usedcarConfig is set. Displacement, transmission,
 * drive form and level are chosen in child activities, whose results write an ID and a name back
 * into usedcarConfig, while the three dates come from a date dialog. Server replies become lists
 * of maps that pass through a Handler, which builds the province and city spinners.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetCityListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetCityListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetProvinceListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditUsedCarConfigActivity extends BaseActivity implements View.OnClickListener 
{
	private ImageView iv_back;														// 返回
	private TextView  tv_title; 													// 标题
	
	private Spinner sp_usedcar_jbcs;												// 基本参数
	/**
	 * The position in this array is the value stored in BasicParam, so 0, 1 or 2, as written by
	 * SpinnerSelectedListener and read back with setSelection.
	 */
	private static final String[] basicParams = {"低配","中配","高配"};					
	private ArrayAdapter<String> adapter;
	/**
	 * Static so that a caller can set it before this screen starts; every edit here changes that
	 * same object, and null means only the two fixed spinners are set up and back just closes.
	 */
	static public BeanGetUsedCarDetailRespon usedcarConfig  = null;				
	
	private EditText et_usedcar_ckg;												// 长宽高
	private TextView et_usedcar_pl;													// 排量
	private EditText et_usedcar_yh;													// 油耗
	private TextView et_usedcar_bsx;												// 变速箱
	private TextView et_usedcar_qcxs;												// 驱动方式
	private EditText et_usedcar_fdj;												// 发动机
	private TextView et_usedcar_jb;													// 车辆级别
	private EditText et_usedcar_clsg;												// 车辆事故
	private TextView et_usedcar_ljdq;												// 里程到期
	private TextView et_usedcar_qxdq;												// 强险到期
	private TextView et_usedcar_ssrq;												// 上牌日期
	private Spinner sp_usedcar_sczt;												// 生产状态
	/**
	 * Index 0 or 1 in this array is the ProductionStatus value.
	 */
	private static final String[] pstatu = {"停产","在产"};
	private ArrayAdapter<String> adapter1;
	private EditText et_usedcar_cszdj;												// 厂商指导价
	private Calendar cal;															// 时间
	/**
	 * Set to 1, 2 or 3 by onClick before showDate, so the single date listener knows which of the
	 * three date fields to fill.
	 */
	private int type;																// 判断点击的到期时间和上牌日期
	private Spinner sp_usedcar_province;											// 上牌省份
	private Spinner sp_usedcar_city;												// 上牌城市
	/**
	 * Filled by the handler from a server reply; the province listener indexes into it by spinner
	 * position, so it must be the list behind the current adapter.
	 */
	private List<Map<String,Object>> provinceDataList;								// 省份集合
	private List<Map<String,Object>> cityDataList;									// 城市集合
	private List<Map<String,Object>> idList = new ArrayList<Map<String,Object>>();
	private Map<String,Object> idMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usedcar_config);
		
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		sp_usedcar_jbcs = (Spinner) findViewById(R.id.usedcar_jbcs);
		
		et_usedcar_ckg = (EditText) findViewById(R.id.usedcar_ckg);
		et_usedcar_pl = (TextView) findViewById(R.id.usedcar_pl);
		et_usedcar_yh = (EditText) findViewById(R.id.usedcar_yh);
		et_usedcar_bsx = (TextView) findViewById(R.id.usedcar_bsx);
		et_usedcar_qcxs = (TextView) findViewById(R.id.usedcar_qcxs);
		et_usedcar_fdj = (EditText) findViewById(R.id.usedcar_fdj);
		et_usedcar_jb = (TextView) findViewById(R.id.usedcar_jb);
		et_usedcar_clsg = (EditText) findViewById(R.id.usedcar_clsg);
		et_usedcar_ljdq = (TextView) findViewById(R.id.usedcar_ljdq);
		et_usedcar_qxdq = (TextView) findViewById(R.id.usedcar_qxdq);
		et_usedcar_ssrq = (TextView) findViewById(R.id.usedcar_ssrq);
		sp_usedcar_sczt = (Spinner) findViewById(R.id.usedcar_sczt);
		et_usedcar_cszdj = (EditText) findViewById(R.id.usedcar_cszdj);
		
		sp_usedcar_province = (Spinner) findViewById(R.id.usedcar_province);
		sp_usedcar_city = (Spinner) findViewById(R.id.usedcar_city);
	}

	@Override
	public void initData() {
		tv_title.setText("其他配置参数");
		
		//将可选内容与ArrayAdapter连接起来  
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, basicParams);  
		
		//设置下拉列表的风格   
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		
		//将adapter 添加到spinner中  
		sp_usedcar_jbcs.setAdapter(adapter);  
		
		//添加事件Spinner事件监听   
		sp_usedcar_jbcs.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		//将可选内容与ArrayAdapter连接起来  
		adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pstatu);
		
		//设置下拉列表的风格   
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		
		//将adapter 添加到spinner中  
		sp_usedcar_sczt.setAdapter(adapter1);  
		
		//添加事件Spinner事件监听   
		sp_usedcar_sczt.setOnItemSelectedListener(new SpinnerPstatueListener());
		
		// Without a config object nothing is prefilled and neither the province nor the city
		// request is sent.
		if(usedcarConfig != null)
		{
			// 基本参数
			sp_usedcar_jbcs.setSelection(usedcarConfig.BasicParam,true);		
			
			et_usedcar_ckg.setText(usedcarConfig.LWH + "");
			et_usedcar_pl.setText(usedcarConfig.CapName + "");
			et_usedcar_yh.setText(usedcarConfig.OilConsumption + "");
			et_usedcar_bsx.setText(usedcarConfig.TransmissionName + "");
			et_usedcar_qcxs.setText(usedcarConfig.DriveFormName + "");
			et_usedcar_fdj.setText(usedcarConfig.Engine + "");
			et_usedcar_jb.setText(usedcarConfig.LevelName + "");
			// Accident 0 shows 无 and 1 shows 有; any other value leaves the field as the layout set
			// it.
			if(usedcarConfig.Accident == 0)
			{
				et_usedcar_clsg.setText("无");
			} else if(usedcarConfig.Accident == 1)
			{
				et_usedcar_clsg.setText("有");
			}
			// Only the first ten characters are kept, the length of a yyyy-MM-dd date, so each of
			// these three strings must be at least ten characters long or substring throws.
			et_usedcar_ljdq.setText(usedcarConfig.LimitedOutDate.substring(0, 10) + "");
			et_usedcar_qxdq.setText(usedcarConfig.CSInsuranceOutDate.substring(0, 10) + "");
			et_usedcar_ssrq.setText(usedcarConfig.ListingDate.substring(0, 10) + "");
			sp_usedcar_sczt.setSelection(usedcarConfig.ProductionStatus,true);
			et_usedcar_cszdj.setText(usedcarConfig.GuidePrice + "");
			
			// Both requests run at once; cities are loaded for the saved ProvinceID so the city
			// spinner can preselect CityID without waiting for the province reply.
			getProvinceList();
			getCityList(usedcarConfig.ProvinceID);
		}
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		et_usedcar_pl.setOnClickListener(this);
		et_usedcar_bsx.setOnClickListener(this);
		et_usedcar_qcxs.setOnClickListener(this);
		et_usedcar_jb.setOnClickListener(this);
		et_usedcar_ljdq.setOnClickListener(this);
		et_usedcar_qxdq.setOnClickListener(this);
		et_usedcar_ssrq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// With no config there is nothing to return, so the screen closes without setting a
			// result.
			if(usedcarConfig == null)
			{
				finish();
				break;
			}
			// Lookup IDs and spinner indexes are taken from usedcarConfig, which the pickers and
			// listeners keep current, while free text and dates are read from the widgets.
			Intent intent = new Intent(EditUsedCarConfigActivity.this, AddUsedCarActivity.class);
			intent.putExtra("BasicParam",usedcarConfig.BasicParam);
			intent.putExtra("LWH",et_usedcar_ckg.getText().toString());
			intent.putExtra("Cap",usedcarConfig.CapID);
			intent.putExtra("CapName",usedcarConfig.CapName);
			intent.putExtra("OilConsumption",et_usedcar_yh.getText().toString());
			intent.putExtra("Transmission",usedcarConfig.TransmissionID);
			intent.putExtra("TransmissionName",usedcarConfig.TransmissionName);
			intent.putExtra("DriveForm",usedcarConfig.DriveFormID);
			intent.putExtra("DriveFormName",usedcarConfig.DriveFormName);
			intent.putExtra("Engine",et_usedcar_fdj.getText().toString());
			intent.putExtra("Level",usedcarConfig.LevelID);
			intent.putExtra("LevelName",usedcarConfig.LevelName);
			// The Accident extra is added only when the text is exactly 无 (0) or 有 (1); any other
			// text sends no Accident extra at all.
			if(et_usedcar_clsg.getText().toString().equals("无"))
			{
				intent.putExtra("Accident",0);
			} else if(et_usedcar_clsg.getText().toString().equals("有"))
			{
				intent.putExtra("Accident",1);
			}
			intent.putExtra("LimitedOutDate",et_usedcar_ljdq.getText().toString());
			intent.putExtra("CSInsuranceOutDate",et_usedcar_qxdq.getText().toString());
			intent.putExtra("ListingDate",et_usedcar_ssrq.getText().toString());
			intent.putExtra("ProductionStatus",usedcarConfig.ProductionStatus);
			intent.putExtra("GuidePrice",et_usedcar_cszdj.getText().toString());
			intent.putExtra("ProvinceID",usedcarConfig.ProvinceID);
			intent.putExtra("CityID",usedcarConfig.CityID);
			// Result code 2 is the code the caller receives along with this intent.
			setResult(2,intent);
			finish();
			break;
		// Each picker gets Tag 2 and its own request code from 1 to 4; onActivityResult accepts a
		// reply only when the picker answers with that same number as its result code.
		case R.id.usedcar_pl:
			Intent intent1 = new Intent(this,GetUsedCarCapListActivity.class);
			intent1.putExtra("Tag", 2);
			startActivityForResult(intent1, 1);
			break;
		case R.id.usedcar_bsx:
			Intent intent2 = new Intent(this,GetUsedCarTransmissionListActivity.class);
			intent2.putExtra("Tag", 2);
			startActivityForResult(intent2, 2);
			break;
		case R.id.usedcar_qcxs:
			Intent intent3 = new Intent(this,GetUsedCarDriveListActivity.class);
			intent3.putExtra("Tag", 2);
			startActivityForResult(intent3, 3);
			break;
		case R.id.usedcar_jb:
			Intent intent4 = new Intent(this,GetUsedCarLevelListActivity.class);
			intent4.putExtra("Tag", 2);
			startActivityForResult(intent4, 4);
			break;
		case R.id.usedcar_ljdq:
			// type records which field the next picked date goes to.
			type = 1;
			showDate();
			break;
		case R.id.usedcar_qxdq:
			type = 2;
			showDate();
			break;
		case R.id.usedcar_ssrq:
			type = 3;
			showDate();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 显示以当前日期为初值的日期选择框
	 */
	public void showDate() 
	{
		// A new Calendar each time, so the dialog opens on today rather than on the last picked
		// date; the listener then writes into this same cal.
		cal = Calendar.getInstance();
		new DatePickerDialog(context,listener,cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * Formats the picked date as yyyy-MM-dd, the same form the loaded dates are cut to, and writes
	 * it into the field chosen by type; a type outside 1 to 3 writes nothing.
	 */
	@SuppressLint("SimpleDateFormat")
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		{
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if(type == 1)
			{
				et_usedcar_ljdq.setText(sDateFormat.format(cal.getTime()));
			} else if(type == 2)
			{
				et_usedcar_qxdq.setText(sDateFormat.format(cal.getTime()));
			} else if(type == 3)
			{
				et_usedcar_ssrq.setText(sDateFormat.format(cal.getTime()));
			}
		}
	};
	
	// 生产状态
	class SpinnerPstatueListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The chosen position, 0 for 停产 or 1 for 在产, becomes ProductionStatus, which the back
			// button returns.
			if(usedcarConfig != null)
			{
				usedcarConfig.ProductionStatus = arg2;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	
	// 基本参数
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The chosen position, 0 to 2 in basicParams, is stored as BasicParam.
			if(usedcarConfig != null)
			{
				usedcarConfig.BasicParam = arg2;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code and result code must both match, so a picker that closes with any other
		// result code changes nothing.
		if(requestCode == 1 && resultCode == 1)
		{
			if(data != null)
			{
				// A reply without an ID stores -1 while the returned name is still shown.
				usedcarConfig.CapID = data.getIntExtra("ID",-1);
				usedcarConfig.CapName = data.getStringExtra("Name");
				et_usedcar_pl.setText(data.getStringExtra("Name"));
			}
		} else if(requestCode == 2 && resultCode == 2)
		{
			if(data != null)
			{
				usedcarConfig.TransmissionID = data.getIntExtra("ID",-1);
				usedcarConfig.TransmissionName = data.getStringExtra("Name");
				et_usedcar_bsx.setText(data.getStringExtra("Name"));
			}
		} else if(requestCode == 3 && resultCode == 3)
		{
			if(data != null)
			{
				usedcarConfig.DriveFormID = data.getIntExtra("ID",-1);
				usedcarConfig.DriveFormName = data.getStringExtra("Name");
				et_usedcar_qcxs.setText(data.getStringExtra("Name"));
			}
		} else if(requestCode == 4 && resultCode == 4)
		{
			if(data != null)
			{
				usedcarConfig.LevelID = data.getIntExtra("ID",-1);
				usedcarConfig.LevelName = data.getStringExtra("Name");
				Log.i("usedcarConfig.LevelID",usedcarConfig.LevelID+ "");
				et_usedcar_jb.setText(data.getStringExtra("Name"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 
	 * 获取省份
	 * */
	private void getProvinceList()
	{
		// Only a logged-in user queries the server; otherwise a toast asks for login and the
		// spinner stays empty.
		if (App.isLogin(context))
		{
			App.showProgressDialog(context);
			HttpUtil.getAppManager().requestData(context, context, "SystemApi.GetProvinceList",  null, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) 
				{
					try 
					{
						// Status 0 marks success; any other status is dropped without a message,
						// and a parse error is only printed.
						BeanMsg msg = (BeanMsg) FastJsonUtils.getSingleBean(response, BeanMsg.class);
						if(msg.status == 0)	
						{
							List<BeanGetProvinceListRespon> backList = (List<BeanGetProvinceListRespon>)FastJsonUtils.getBeanList(msg.data, BeanGetProvinceListRespon.class);
							// This local list shadows the field; it is passed to the handler,
							// which stores it in the field.
							List<Map<String,Object>> provinceDataList = new ArrayList<Map<String,Object>>();
							for(int i = 0; i < backList.size(); i++)
							{
								Map<String, Object> provinceDataMap = new HashMap<String, Object>();
								provinceDataMap.put("ID", backList.get(i).ID);
								provinceDataMap.put("ProvinceName", backList.get(i).ProvinceName);
								provinceDataList.add(provinceDataMap);
							}
							// what 1 routes the list to the province branch of handleMessage.
							Message message = Message.obtain();
							message.what = 1;
							message.obj = provinceDataList;
							handler.sendMessage(message);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					} finally 
					{
						// The progress dialog is closed in finally, so it closes on success, on a
						// non-zero status and on a parse error.
						App.dissmissProgressDialog();
					}
				}
			}, new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					// Any Volley error closes the dialog and shows the timeout message, whatever
					// the actual cause.
					App.dissmissProgressDialog();
					ToastUtil.getToast(context).showToast(R.string.time_out_error);
				}
			});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
	
	/** 
	 * 获取城市
	 * */
	private void getCityList(int provinceid)
	{
		if (App.isLogin(context))
		{
			App.showProgressDialog(context);
			BeanGetCityListRequest bean = new BeanGetCityListRequest();
			// The request body carries only the province whose cities are wanted.
			bean.ProvinceID = provinceid;
			HttpUtil.getAppManager().requestData(context, context, "SystemApi.GetCityList",  bean, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) 
				{
					try 
					{
						BeanMsg msg = (BeanMsg) FastJsonUtils.getSingleBean(response, BeanMsg.class);
						if(msg.status == 0)	
						{							
							List<BeanGetCityListRespon> backList = (List<BeanGetCityListRespon>)FastJsonUtils.getBeanList(msg.data, BeanGetCityListRespon.class);
							List<Map<String,Object>> cityDataList = new ArrayList<Map<String,Object>>();
							for(int i = 0; i < backList.size(); i++)
							{
								Map<String, Object> cityDataMap = new HashMap<String, Object>();
								cityDataMap.put("ID", backList.get(i).ID);
								cityDataMap.put("CityName", backList.get(i).CityName);
								cityDataList.add(cityDataMap);
							}
							Message message = Message.obtain();
							// what 2 routes the list to the city branch of handleMessage.
							message.what = 2;
							message.obj = cityDataList;
							handler.sendMessage(message);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					} finally 
					{
						App.dissmissProgressDialog();
					}
				}
			}, new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					App.dissmissProgressDialog();
					ToastUtil.getToast(context).showToast(R.string.time_out_error);
				}
			});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
	
	/**
	 * Builds each spinner from a reply: it sets a new adapter, preselects the saved ID and only
	 * then attaches the selection listener.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what) {
			case 1:	// 解析省份信息
				provinceDataList = new ArrayList<Map<String,Object>>();
				provinceDataList = (List<Map<String, Object>>) msg.obj;
				final SimpleAdapter adapter = new SimpleAdapter(EditUsedCarConfigActivity.this, provinceDataList,
						R.layout.address_choose, new String[] { "ID","ProvinceName" },
						new int[] {R.id.address_id, R.id.address_name });

				sp_usedcar_province.setAdapter(adapter);
				// Linear search for the saved ProvinceID; if several rows match, the last one is
				// selected, and if none matches the spinner stays on its first row while
				// ProvinceID keeps its old value.
				for(int i = 0; i < provinceDataList.size(); i++)
				{
					// The map holds the ID as an Integer, so it is unboxed before the comparison.
					if(((Integer) provinceDataList.get(i).get("ID")).intValue() == usedcarConfig.ProvinceID)
					{
						sp_usedcar_province.setSelection(i, true);
					}
				}
				sp_usedcar_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing a province stores its ID and requests that province's cities;
						// case 2 then replaces the city adapter and tries to preselect the stored
						// CityID again.
						usedcarConfig.ProvinceID = (Integer) provinceDataList.get(position).get("ID");
						getCityList((Integer)provinceDataList.get(position).get("ID"));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				break;
			case 2:	// 解析城市信息
				cityDataList = new ArrayList<Map<String,Object>>();
				cityDataList = (List<Map<String, Object>>) msg.obj;
				final SimpleAdapter adapter1 = new SimpleAdapter(EditUsedCarConfigActivity.this, cityDataList,
						R.layout.address_choose, new String[] { "ID","CityName" },
						new int[] {R.id.address_id, R.id.address_name });

				sp_usedcar_city.setAdapter(adapter1);
				// Same search against CityID; a city that belongs to another province finds no
				// match, so the first row shows while CityID changes only when a city is picked.
				for(int i = 0; i < cityDataList.size(); i++)
				{
					if(((Integer) cityDataList.get(i).get("ID")).intValue() == usedcarConfig.CityID)
					{
						sp_usedcar_city.setSelection(i, true);
					}
				}
				sp_usedcar_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Only the city ID is stored; the city name is not kept in usedcarConfig.
						usedcarConfig.CityID = (Integer) cityDataList.get(position).get("ID");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				break;
			default:
				break;
			}
		};
	};	
}
