/*
 * Adds a new delivery address, or edits one passed in under the "Edit" extra, and saves it to the
 * server. initData picks the mode. With a bean it fills the fields and keeps the bean's region
 * IDs; without one the screen is an empty add form. Both modes fetch the province list. Only after
 * that response arrives can tapping the area field open AddressSelectDialog, whose callback stores
 * the chosen province, city and district IDs and the area name. Saving validates the fields in
 * order and builds a RequestSaveAddressBean. On status 0 it returns result code 2 and closes.
 */
package com.fenvatro.microcar.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.myinterface.ReturnResult;
import com.fenvatro.microcar.request.bean.RequestProvinceListBean;
import com.fenvatro.microcar.request.bean.RequestSaveAddressBean;
import com.fenvatro.microcar.respon.bean.BeanGetAddressListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.respon.bean.ResponProvinceListBean;
import com.fenvatro.microcar.tool.ParseUtil;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.view.ToastUtil;
import com.fenvatro.microcar.widget.AddressSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:修改地址
 */
public class AddressUpdateActivity extends BaseActivity implements View.OnClickListener  {

	public ImageView iv_back;// 返回按钮
	public TextView tv_title,tv_add_adress_ok,et_name,et_mobilephone,et_area,et_detailaddress,et_zipcode,tv_right;// 标题栏// 添加地址信息，完成按钮
	
	AddressSelectDialog addressDialog;
	/**
	 * The address being edited. Null means add mode, and saveaddress then sends ID 0.
	 */
	private BeanGetAddressListRespon bean;
	private Intent intent;
	int province_id;
	int city_id;
	int area_id;
	String name;
	private List<ResponProvinceListBean> ProvinceList = new ArrayList<ResponProvinceListBean>();
	/**
	 * Sent as IsDefault, as 1 or 0. initData copies the edited bean's flag here, but the bottom
	 * done button overwrites it before saving.
	 */
	private int isDefault;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_add_adress_ok = (TextView) findViewById(R.id.tv_add_adress_ok);
		et_name=(TextView) findViewById(R.id.et_name);
		et_mobilephone=(TextView) findViewById(R.id.et_mobilephone);
		et_detailaddress=(TextView) findViewById(R.id.et_detailaddress);
		et_zipcode=(TextView) findViewById(R.id.et_zipcode);
		et_area=(TextView) findViewById(R.id.et_area);
		tv_right=(TextView) findViewById(R.id.tv_right_detail);
	}

	@Override
	public void initData() {
	intent=getIntent();
	bean=(BeanGetAddressListRespon) intent.getSerializableExtra("Edit");
	if(bean!=null){
	    tv_title.setText("修改收货地址");
	    province_id=bean.ProvinceID;
	    city_id=bean.CityID;
	    area_id=bean.DistrictID;
	    isDefault = bean.IsDefault ? 1:0;
        tv_right.setText("完成");
	    showData();
	   }else{
	    tv_title.setText("新增收货地址");
	    tv_add_adress_ok.setText("完成");
	    tv_right.setVisibility(View.GONE);
	   }
       // The province fetch runs in both modes, and the area dialog depends on it.
       getprovince();
     }


	private void showData() {
		et_name.setText(bean.ConsigneeName);
		et_mobilephone.setText(bean.ConsigneeMobileNo);
		// The three region names are joined with no separator.
		et_area.setText(bean.ProvinceName+bean.CityName+bean.DistrictName);
		et_detailaddress.setText(bean.Address);
		et_zipcode.setText(bean.ZipCode);
	}

	@Override
	public void initEvent() {
	    iv_back.setOnClickListener(this);
	    et_area.setOnClickListener(this);
		tv_add_adress_ok.setOnClickListener(this);
		tv_right.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		
		case R.id.et_area:
			// The tap does nothing until the province list has loaded and the dialog exists. It
			// also does nothing while the dialog is already showing.
			if (ProvinceList.size()!=0) {
			if (addressDialog!=null&&!addressDialog.isShowing()) {
				addressDialog.show();
			}
		}
			break;
		case R.id.tv_add_adress_ok:
			if (NetworkUtils.IsConnect(context)) {
				// This button sends 0 when editing and 1 when adding. Example: editing a default
				// address through it sends IsDefault 0, while the title-bar button keeps the
				// bean's own flag of 1.
				if(bean!=null){
					isDefault = 0;
				}else{
					isDefault = 1;
				}
			  saveaddress();
			}else{
			ToastUtil.showToast(R.string.no_Wifi, 1);
			}


			break;
        // tv_right is hidden in add mode, so only edit mode reaches this case.
        case R.id.tv_right_detail:
	    	if (NetworkUtils.IsConnect(context)) {
	    	    saveaddress();
			}else{
			ToastUtil.showToast(R.string.no_Wifi, 1);
			}
	    break;		
		}
	}

private void getprovince() {
	RequestProvinceListBean provinbean = new RequestProvinceListBean();
	HttpUtil.getAppManager().requestData(context , context, "SystemApi.GetProvinceList", provinbean, new ProvinResponseListener());

}

/**
 * Parses the BeanMsg envelope, then reads its data as a list of provinces to build the dialog. Any
 * parse failure is caught and printed. The dialog then stays null, so the area field has no
 * effect.
 */
class ProvinResponseListener implements Response.Listener<String> {
	@Override
	public void onResponse(String response) {
		try {
			BeanMsg resPonbean = FastJsonUtils.getSingleBean(response, BeanMsg.class);
			ProvinceList = FastJsonUtils.getBeanList(resPonbean.data, ResponProvinceListBean.class);
			addressDialog = new AddressSelectDialog(AddressUpdateActivity.this, ProvinceList,
					new ReturnResult() {
						@Override
						public void endSelect(int areaprovince_id, int areacity_id, int areaarea_id,String areaname) {
							// Runs when the user finishes picking in the dialog. The IDs it stores
							// replace the ones copied from an edited bean.
							name = areaname;
							province_id = areaprovince_id;
							city_id=areacity_id;
							area_id=areaarea_id;
							et_area.setText(name);
						}
					});
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
}

private void saveaddress() {
		
	// Checks run in order, and the first failure shows a toast and sends nothing.
	if (StringUtil.isEmpty(et_name.getText().toString())) {
		Toast.makeText(getApplicationContext(), "收货人姓名不能为空", Toast.LENGTH_SHORT).show();		
	}else if (!ParseUtil.paserTelephone(et_mobilephone.getText().toString())) {
		Toast.makeText(getApplicationContext(), "请输入有效的11位手机号码", Toast.LENGTH_SHORT).show();
	}else if (StringUtil.isEmpty(et_area.getText().toString())) {
		Toast.makeText(getApplicationContext(), "所在区域不能为空", Toast.LENGTH_SHORT).show();
	}else if (StringUtil.isEmpty(et_detailaddress.getText().toString())) {
		Toast.makeText(getApplicationContext(), "详细地址不能为空", Toast.LENGTH_SHORT).show();
	}else if(!StringUtil.isZipCode(et_zipcode.getText().toString())){
		Toast.makeText(getApplicationContext(), "请输入规范的的邮政编码", Toast.LENGTH_SHORT).show();
	}else{
		RequestSaveAddressBean savebean = new RequestSaveAddressBean();
		savebean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID;
		savebean.ConsigneeMobileNo = et_mobilephone.getText().toString();
		savebean.ConsigneeName = et_name.getText().toString();
		// An ID of 0 means no region was chosen. The field is then left at the request bean's own
		// default instead of being set to 0 explicitly.
		if(province_id != 0){
			savebean.ProvinceID = province_id;
		}
		if(city_id != 0){
			savebean.CityID = city_id;
		}
		if(area_id != 0){
			savebean.DistrictID = area_id;
		}
		if(bean!=null){
			savebean.ID =  bean.ID;
		}else{
			savebean.ID =  0;
		}
		savebean.IsDefault = isDefault;
		savebean.Address = et_detailaddress.getText().toString();
		savebean.ZipCode = et_zipcode.getText().toString();
		// Logs the full request as JSON at debug level before sending it.
		Log.d("LDW", JSON.toJSONString(savebean));
		HttpUtil.getAppManager().requestData(context, context, Contants.SAVE_ADDRESSINFO, savebean, new SaveAddressResponseListener());
	}
	

 }


class SaveAddressResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {
		try {
			BeanMsg resPonbean = FastJsonUtils.getSingleBean(response, BeanMsg.class);
			if(resPonbean.status == 0){		
				// Returns the launch intent as result data. That non-null data is what makes
				// AddressManager fetch its list again.
				setResult(2, intent);
			    ToastUtil.showToast("地址保存成功", 2);
				finish();
			}else if(resPonbean.status == 10004){
				RestartLogin();
			}
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	
}

}
