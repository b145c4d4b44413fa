/*
 * Edits the "other configuration" part of a used-car record kept in the static usedcarConfig bean,
 * which must be set before this activity starts because initData reads it without a null check.
 * initData copies the bean into the widgets. Spinner listeners, the list-picker results and the
 * date picker write choices back into the bean or its labels. Province and city lists come from
 * two network calls whose callbacks post the rows to the Handler, which builds the spinner
 * adapters. The back button packs the fields into an Intent, returns it with result code 2 and
 * finishes.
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

/**添加二手车信息其他页面
 * 
 */
public class AddUsedCarConfigActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView tv_title;
	private Spinner sp_usedcar_jbcs;
	private EditText et_usedcar_ckg;
	private TextView et_usedcar_pl;
	private EditText et_usedcar_yh;
	private TextView et_usedcar_bsx;
	private TextView et_usedcar_qcxs;
	private EditText et_usedcar_fdj;
	private TextView et_usedcar_jb;
	private EditText et_usedcar_clsg;
	private TextView et_usedcar_ljdq;
	private TextView et_usedcar_qxdq;
	private TextView et_usedcar_ssrq;
	private Spinner sp_usedcar_sczt;
	private EditText et_usedcar_cszdj;
	private Spinner sp_usedcar_province;
	private Spinner sp_usedcar_city;
	private ArrayAdapter<String> adapter;
	/**
	 * Array order defines the stored value: BasicParam holds the spinner position, so 0 is "低配"
	 * and 2 is "高配".
	 */
	private static final String[] basicParamNames = {"低配","中配","高配"};
	private ArrayAdapter<String> adapter1;
	/**
	 * ProductionStatus is likewise a position here, 0 for "停产" and 1 for "在产".
	 */
	private static final String[] productionStatusNames = {"停产","在产"};
	/**
	 * Shared record that this screen reads in place and mutates; IDs, names and spinner positions
	 * live here, while free-text fields are only read from their views when leaving.
	 */
	public static BeanGetUsedCarDetailRespon usedcarConfig = null;
	/**
	 * Replaced wholesale by the Handler; the spinner listeners index it by position, so it must be
	 * the same list the current adapter shows.
	 */
	private List<Map<String,Object>> provinceDataList;
	private List<Map<String,Object>> cityDataList;
	
	private List<Map<String,Object>> idList = new ArrayList<Map<String,Object>>();
	private Map<String,Object> idMap;
	/**
	 * Created in showDate and then updated by the date listener, so the listener relies on
	 * showDate having run first.
	 */
	private Calendar cal;
	/**
	 * Tells the date listener which field gets the picked date: 1 is the limit-expiry field, 2 the
	 * insurance-expiry field, 3 the listing-date field.
	 */
	private int type;
	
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
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		sp_usedcar_jbcs=(Spinner) findViewById(R.id.usedcar_jbcs);
		et_usedcar_ckg=(EditText) findViewById(R.id.usedcar_ckg);
		et_usedcar_pl=(TextView) findViewById(R.id.usedcar_pl);
		et_usedcar_yh=(EditText) findViewById(R.id.usedcar_yh);
		et_usedcar_bsx=(TextView) findViewById(R.id.usedcar_bsx);
		et_usedcar_qcxs=(TextView) findViewById(R.id.usedcar_qcxs);
		et_usedcar_fdj=(EditText) findViewById(R.id.usedcar_fdj);
		et_usedcar_jb=(TextView) findViewById(R.id.usedcar_jb);
		et_usedcar_clsg=(EditText) findViewById(R.id.usedcar_clsg);
		et_usedcar_ljdq=(TextView) findViewById(R.id.usedcar_ljdq);
		et_usedcar_qxdq=(TextView) findViewById(R.id.usedcar_qxdq);
		et_usedcar_ssrq=(TextView) findViewById(R.id.usedcar_ssrq);
		sp_usedcar_sczt=(Spinner) findViewById(R.id.usedcar_sczt);
		et_usedcar_cszdj=(EditText) findViewById(R.id.usedcar_cszdj);
		sp_usedcar_province=(Spinner) findViewById(R.id.usedcar_province);
		sp_usedcar_city=(Spinner) findViewById(R.id.usedcar_city);
	}

	@Override
	public void initData() {
		tv_title.setText("其他配置参数");
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,basicParamNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_usedcar_jbcs.setAdapter(adapter);
		sp_usedcar_jbcs.setOnItemSelectedListener(new SpinnerSelectedListener());
		adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, productionStatusNames);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_usedcar_sczt.setAdapter(adapter1);
		sp_usedcar_sczt.setOnItemSelectedListener(new SpinnerPstatueListener());
		
		// BasicParam is used directly as a spinner index, so it must lie in 0–2 to match
		// basicParamNames.
		sp_usedcar_jbcs.setSelection(usedcarConfig.BasicParam, true);
		if (usedcarConfig.LWH!=null) {
			et_usedcar_ckg.setText(new StringBuilder(String.valueOf(usedcarConfig.LWH)).toString());
		}
		if (usedcarConfig.CapName!=null) {
			et_usedcar_pl.setText(new StringBuilder(String.valueOf(usedcarConfig.CapName)).toString());
		}
		if (usedcarConfig.OilConsumption!=null) {
			et_usedcar_yh.setText(new StringBuilder(String.valueOf(usedcarConfig.OilConsumption)).toString());
		}
		if (usedcarConfig.TransmissionName!=null) {
			et_usedcar_bsx.setText(new StringBuilder(String.valueOf(usedcarConfig.TransmissionName)).toString());
		}
		if (usedcarConfig.DriveFormName!=null) {
			et_usedcar_qcxs.setText(new StringBuilder(String.valueOf(usedcarConfig.DriveFormName)).toString());
		}
		if (usedcarConfig.Engine!=null) {
			et_usedcar_fdj.setText(new StringBuilder(String.valueOf(usedcarConfig.Engine)).toString());
		}
		if (usedcarConfig.LevelName!=null) {
			et_usedcar_jb.setText(new StringBuilder(String.valueOf(usedcarConfig.LevelName)).toString());
		}
		if (usedcarConfig.LimitedOutDate!=null) {
			// Keeps the first ten characters, which is the date part of a value that starts in
			// yyyy-MM-dd form and matches what the date picker writes; a non-null value shorter
			// than ten characters throws here.
			et_usedcar_ljdq.setText(""+usedcarConfig.LimitedOutDate.subSequence(0,10));
		}
		if (usedcarConfig.CSInsuranceOutDate!=null) {
			et_usedcar_qxdq.setText(""+usedcarConfig.CSInsuranceOutDate.subSequence(0,10));
		}
		if (usedcarConfig.ListingDate!=null) {
			et_usedcar_ssrq.setText(""+usedcarConfig.ListingDate.subSequence(0,10));
		} 
		// ProductionStatus is used directly as an index, so it must be 0 or 1.
		sp_usedcar_sczt.setSelection(usedcarConfig.ProductionStatus, true);
		if (usedcarConfig.GuidePrice!=null) {
			et_usedcar_cszdj.setText(new StringBuilder(String.valueOf(usedcarConfig.GuidePrice)).toString());
		}
		// Accident 0 shows "无" and 1 shows "有"; any other value leaves the field empty, and
		// onClick maps the same two strings back.
		if (usedcarConfig.Accident==0) {
			et_usedcar_clsg.setText("无");
		}else if (usedcarConfig.Accident==1) {
			et_usedcar_clsg.setText("有");
		}
		// Both requests start at once; cities are loaded for the stored ProvinceID without waiting
		// for the province list.
		getProvinceList();
		getCityList(usedcarConfig.ProvinceID);
	}
	
	/**
	 * Created as an activity field, so it is bound to the main thread and its messages update the
	 * spinners there; what 1 carries province rows and what 2 carries city rows.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				provinceDataList = new ArrayList<Map<String,Object>>();
				provinceDataList = (List<Map<String,Object>>) msg.obj;
				SimpleAdapter adapter = new SimpleAdapter(AddUsedCarConfigActivity.this,
						provinceDataList, R.layout.address_choose,new String[] { "ID","ProvinceName"},
						new int[] { R.id.address_id,R.id.address_name });
				sp_usedcar_province.setAdapter(adapter);
				// Selects the row whose ID equals the stored ProvinceID; the Integer is unboxed,
				// so the comparison is numeric. If no row matches, the spinner keeps position 0.
				for (int i = 0; i < provinceDataList.size(); i++) {
					if ((Integer) (provinceDataList.get(i).get("ID"))==usedcarConfig.ProvinceID) {
						sp_usedcar_province.setSelection(i, true);
					}
				}
				sp_usedcar_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
										// Saves the chosen province and reloads its cities. The
										// stored CityID is reselected only if the new list
										// contains it.
										usedcarConfig.ProvinceID = (Integer) (provinceDataList.get(position).get("ID"));
										getCityList((Integer) (provinceDataList.get(position).get("ID")));
									}
									@Override
									public void onNothingSelected(AdapterView<?> parent) {}
								});
				break;
				
			case 2:
				cityDataList = new ArrayList<Map<String,Object>>();
				cityDataList = (List<Map<String,Object>>) msg.obj;
				SimpleAdapter adapter1 = new SimpleAdapter(AddUsedCarConfigActivity.this,
						cityDataList, R.layout.address_choose,new String[] {"ID","CityName"},
						new int[] { R.id.address_id,R.id.address_name });
				sp_usedcar_city.setAdapter(adapter1);
				// Reselects the stored CityID in the freshly loaded city list, following the same
				// numeric match as the province loop.
				for (int j = 0; j < cityDataList.size(); j++) {
					if ((Integer) (cityDataList.get(j).get("ID")) == usedcarConfig.CityID) {
						sp_usedcar_city.setSelection(j, true);
					}
				}
				sp_usedcar_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
										// Only the city ID is recorded; the province ID is written
										// by the province listener.
										usedcarConfig.CityID = (Integer) (cityDataList.get(position).get("ID"));
									}
									@Override
									public void onNothingSelected(AdapterView<?> parent) {}
								});
				break;
				
				default:
				break;
			}
		};
	};
	
	
	/**
	 * Writes the chosen position straight into BasicParam.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			usedcarConfig.BasicParam = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Writes the chosen position straight into ProductionStatus.
	 */
	class SpinnerPstatueListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			usedcarConfig.ProductionStatus = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	}

	@Override
	public void initEvent() {
		// Only the back button and the text views that open pickers get clicks; the EditTexts are
		// typed into directly.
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
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			// The free-text fields are read from the views at this point, while IDs, names and
			// spinner positions come from usedcarConfig. If the accident text is neither "无" nor
			// "有", no Accident extra is added.
			intent = new Intent(this,AddUsedCarActivity.class);
			intent.putExtra("BasicParam", usedcarConfig.BasicParam);
			intent.putExtra("LWH", et_usedcar_ckg.getText().toString());
			intent.putExtra("Cap", usedcarConfig.CapID);
			intent.putExtra("CapName", usedcarConfig.CapName);
			intent.putExtra("OilConsumption", et_usedcar_yh.getText().toString());
			intent.putExtra("Transmission", usedcarConfig.TransmissionID);
			intent.putExtra("TransmissionName", usedcarConfig.TransmissionName);
			intent.putExtra("DriveForm", usedcarConfig.DriveFormID);
			intent.putExtra("DriveFormName", usedcarConfig.DriveFormName);
			intent.putExtra("Engine", et_usedcar_fdj.getText().toString());
			intent.putExtra("Level", usedcarConfig.LevelID);
			intent.putExtra("LevelName", usedcarConfig.LevelName);
			if (et_usedcar_clsg.getText().toString().equals("无")) {
				intent.putExtra("Accident", 0);
			}else if (et_usedcar_clsg.getText().toString().equals("有")) {
				intent.putExtra("Accident", 1);
			}
			intent.putExtra("LimitedOutDate", et_usedcar_ljdq.getText().toString());
			intent.putExtra("CSInsuranceOutDate", et_usedcar_qxdq.getText().toString());
			intent.putExtra("ListingDate", et_usedcar_ssrq.getText().toString());
			intent.putExtra("ProductionStatus", usedcarConfig.ProductionStatus);
			intent.putExtra("GuidePrice",et_usedcar_cszdj.getText().toString());
			intent.putExtra("ProvinceID",usedcarConfig.ProvinceID);
			intent.putExtra("CityID", usedcarConfig.CityID);
			// Result code 2 is what the calling screen receives together with these extras.
			this.setResult(2,intent);
			finish();
			break;
			
		case R.id.usedcar_pl:
			// Request codes 1–4 for capacity, transmission, drive form and level must match the
			// result codes checked in onActivityResult; each picker is passed Tag 2.
			intent = new Intent(this, GetUsedCarCapListActivity.class);
			intent.putExtra("Tag", 2);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.usedcar_bsx:
			intent = new Intent(this, GetUsedCarTransmissionListActivity.class);
			intent.putExtra("Tag", 2);
			startActivityForResult(intent, 2);
			break;
			
		case R.id.usedcar_qcxs:
			intent = new Intent(this, GetUsedCarDriveListActivity.class);
			intent.putExtra("Tag", 2);
			startActivityForResult(intent, 3);
			break;
			
		case R.id.usedcar_jb:
			intent = new Intent(this, GetUsedCarLevelListActivity.class);
			intent.putExtra("Tag", 2);
			startActivityForResult(intent, 4);
			break;
			
		case R.id.usedcar_ljdq:
			// The type value is set before the dialog opens, so onDateSet knows which of the three
			// fields to fill.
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
	public void showDate() {
		// The dialog always starts at the current date, not at the date already shown in the
		// field.
		cal = Calendar.getInstance();
		DatePickerDialog d = new DatePickerDialog(context, listener,
				cal.get(Calendar.YEAR), // 传入年份
				cal.get(Calendar.MONTH), // 传入月份
				cal.get(Calendar.DAY_OF_MONTH) // 传入天数
				);
		d.show();
	}

	@SuppressLint("SimpleDateFormat")
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			// monthOfYear from the picker is zero-based like Calendar.MONTH, so it is stored
			// unchanged. The pattern then gives a four-digit year and two-digit month and day
			// joined by hyphens.
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Any type other than 1–3 discards the picked date.
			if (type==1) {
				et_usedcar_ljdq.setText(sdf.format(cal.getTime()));
			}else if (type==2) {
				et_usedcar_qxdq.setText(sdf.format(cal.getTime()));
			}else if (type==3) {
				et_usedcar_ssrq.setText(sdf.format(cal.getTime()));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is applied only when the result code equals its request code and data is
		// present. A missing ID extra becomes -1, and the name is saved in the bean and also shown
		// in the label.
		if (requestCode == 1 && resultCode==1) {
			if (data!=null) {
				usedcarConfig.CapID = data.getIntExtra("ID",-1);
				usedcarConfig.CapName = data.getStringExtra("Name");
				et_usedcar_pl.setText(data.getStringExtra("Name"));
			}
		}else if (requestCode == 2 && resultCode==2) {
			if (data!=null) {
				usedcarConfig.TransmissionID = data.getIntExtra("ID",-1);
				usedcarConfig.TransmissionName = data.getStringExtra("Name");
				et_usedcar_bsx.setText(data.getStringExtra("Name"));
			}
		}else if (requestCode == 3 && resultCode==3) {
			if (data!=null) {
				usedcarConfig.DriveFormID = data.getIntExtra("ID",-1);
				usedcarConfig.DriveFormName = data.getStringExtra("Name");
				et_usedcar_qcxs.setText(data.getStringExtra("Name"));
			}
		}else if (requestCode == 4 && resultCode==4) {
			if (data!=null) {
				usedcarConfig.LevelID = data.getIntExtra("ID",-1);
				usedcarConfig.LevelName = data.getStringExtra("Name");
				Log.i("usedcarConfig.LevelID",new StringBuilder(String.valueOf(usedcarConfig.LevelID)).toString());
				et_usedcar_jb.setText(data.getStringExtra("Name"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void getProvinceList() {
		// Skipped when not logged in, with a toast. Otherwise a progress dialog is shown, and
		// either the finally block or the error listener dismisses it.
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			HttpUtil.getAppManager().requestData(context, context, "SystemApi.GetProvinceList", null, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						BeanMsg msg = FastJsonUtils.getSingleBean(response,BeanMsg.class);
						// Only status 0 is handled; any other status or a parse exception ends
						// silently, apart from dismissing the dialog.
						if (msg.status == 0) {
							List<BeanGetProvinceListRespon> backList = new ArrayList<BeanGetProvinceListRespon>();
							backList = FastJsonUtils.getBeanList(msg.data,BeanGetProvinceListRespon.class);
							List<Map<String, Object>> provinceDataList = new ArrayList<Map<String, Object>>();
							for (int i = 0; i < backList.size(); i++) {
								Map<String, Object> provinceDataMap = new HashMap<String, Object>();
								// The map keys "ID" and "ProvinceName" must match the from-keys of
								// the SimpleAdapter built in the Handler.
								provinceDataMap.put("ID", backList.get(i).ID);
								provinceDataMap.put("ProvinceName", backList.get(i).ProvinceName);
								provinceDataList.add(provinceDataMap);
							}
							// Posting to the Handler lets the adapter be built there rather than
							// inside the response callback.
							Message message = Message.obtain();
							message.what = 1;
							message.obj = provinceDataList;
							handler.sendMessage(message);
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
					App.dissmissProgressDialog();
					ToastUtil.getToast(context).showToast(R.string.time_out_error);
				}
			});
		}else{
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
	
	/**
	 * Same flow as getProvinceList, but sends the province ID in the request bean and posts rows
	 * keyed "ID" and "CityName" as message 2.
	 */
	private void getCityList(int provinceid) {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			BeanGetCityListRequest bean = new BeanGetCityListRequest();
			bean.ProvinceID= provinceid;
			HttpUtil.getAppManager().requestData(context, context, "SystemApi.GetCityList", bean, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						BeanMsg msg = FastJsonUtils.getSingleBean(response,BeanMsg.class);
						if (msg.status == 0) {
							List<BeanGetCityListRespon> backList = new ArrayList<BeanGetCityListRespon>();
							backList = FastJsonUtils.getBeanList(msg.data,BeanGetCityListRespon.class);
							List<Map<String, Object>> cityDataList = new ArrayList<Map<String, Object>>();
							for (int i = 0; i < backList.size(); i++) {
								Map<String, Object> cityDataMap = new HashMap<String, Object>();
								// The Handler casts "ID" to Integer, so the bean's ID must box to
								// an Integer.
								cityDataMap.put("ID", backList.get(i).ID);
								cityDataMap.put("CityName", backList.get(i).CityName);
								cityDataList.add(cityDataMap);
							}
							Message message = Message.obtain();
							message.what = 2;
							message.obj = cityDataList;
							handler.sendMessage(message);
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
					App.dissmissProgressDialog();
					ToastUtil.getToast(context).showToast(R.string.time_out_error);
				}
			});
		}else{
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}

}
