/*
 * Shows a bottom-anchored, full-width province/city/district picker and reports the chosen IDs and
 * a joined address through ReturnResult. The province list comes from the caller. Cities are
 * fetched with SystemApi.GetCityList for the selected province, and each city response chains a
 * SystemApi.GetDistrictList request for the first city. Each district response fills the third
 * column. Scroll-end listeners store positions in static indices, which reset to 0 whenever a
 * column is refilled. Confirm reads those indices back into the three lists, so the indices must
 * always point inside the lists currently loaded.
 */
package com.fenvatro.microcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.myinterface.ReturnResult;
import com.fenvatro.microcar.request.bean.BeanGetCityListRequest;
import com.fenvatro.microcar.request.bean.BeanGetDistrictRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.respon.bean.ResponCityListBean;
import com.fenvatro.microcar.respon.bean.ResponDistrictListBean;
import com.fenvatro.microcar.respon.bean.ResponProvinceListBean;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ScreenUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.view.ScrollerAreaPicker;
import com.fenvatro.microcar.view.ScrollerCityPicker;
import com.fenvatro.microcar.view.ScrollerProvincePicker;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectDialog extends Dialog implements View.OnClickListener {

	private ScrollerProvincePicker firstPicker;
	private ScrollerCityPicker secondPicker;
	private ScrollerAreaPicker thirdPicker;
	/**
	 * Static, so the chosen positions are shared by every instance; each is set back to 0 when
	 * its picker is (a new dialog, a new city or district list).
	 */
	private static int index_One = 0;
	private static int index_Two = 0;
	private static int index_Three = 0;
	/**
	 * Starts empty rather than null, so the size check on confirm works before the first city
	 * response arrives.
	 */
	private List<ResponCityListBean> CityListBeansTwo = new ArrayList<ResponCityListBean>();
	/**
	 * Null until the first district response, and set back to null when a province returns no
	 * cities, which keeps confirm inert.
	 */
	private List<ResponDistrictListBean> AreaListBeansThree;
	public String address;
	Context context;
	private List<ResponProvinceListBean> ProvinceListBeansOne;
	private ReturnResult returnResult;
	/**
	 * Leaves context, the province list and the callback unset, although onCreate reads all of
	 * them; the three-argument constructor is the one that fills them.
	 */
	public AddressSelectDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * The province list must hold at least one entry, because onCreate reads element 0 to start
	 * the city request.
	 */
	public AddressSelectDialog(Context context, List<ResponProvinceListBean> ProvinceListBeansOne,ReturnResult returnResult) {
		this(context, R.style.App_Share_Dialog);
		this.context = context;
		this.ProvinceListBeansOne = ProvinceListBeansOne;
		this.returnResult = returnResult;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_province_city_area);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		wl.width = ScreenUtils.getScreenWidth(context);
		window.setAttributes(wl);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		firstPicker = (ScrollerProvincePicker) findViewById(R.id.first);
		secondPicker = (ScrollerCityPicker) findViewById(R.id.second);
		// The city and district columns stay disabled until their data arrives; the response
		// listeners enable them.
		secondPicker.setEnable(false);
		thirdPicker = (ScrollerAreaPicker) findViewById(R.id.third);
		thirdPicker.setEnable(false);
		firstPicker.setData(ProvinceListBeansOne);
		firstPicker.setDefault(0);
		index_One = 0;
		// Fetches the cities of the first province so the second column is filled; the reply goes
		// to ProvinceListenerOne, which then chains the district request.
		BeanGetCityListRequest provinList = new BeanGetCityListRequest();
		provinList.ProvinceID = ProvinceListBeansOne.get(0).ID;
		HttpUtil.getAppManager().requestData(context, context,
				"SystemApi.GetCityList", provinList, new ProvinceListenerOne());
		firstPicker.setOnSelectListener(new firstPickerListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			dismiss();
			break;
		case R.id.confirm:
			// Ignores confirm until a non-empty city list and some district list are loaded;
			// otherwise the stored indices would read from an empty or null list.
			if (AreaListBeansThree == null || CityListBeansTwo.size() == 0) {
				break;
			}
			// Each name goes through StringUtil.parseEmpty and the three are joined with no
			// separator, e.g. province "A", city "B", district "C" gives "ABC".
			address = new StringBuilder(
					String.valueOf(StringUtil.parseEmpty(ProvinceListBeansOne.get(index_One).ProvinceName))).append(
					StringUtil.parseEmpty(CityListBeansTwo.get(index_Two).CityName)).append(
					StringUtil.parseEmpty(AreaListBeansThree.get(index_Three).DistrictName)).toString();
			if(returnResult != null){
				returnResult.endSelect(ProvinceListBeansOne.get(index_One).ID, CityListBeansTwo.get(index_Two).ID, AreaListBeansThree.get(index_Three).ID, address);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 滚动监听
	 * 
	 */
	class firstPickerListener implements ScrollerProvincePicker.OnSelectListener {

		@Override
		public void endSelect(int id, String text) {
			BeanGetCityListRequest cityList = new BeanGetCityListRequest();
			// The picker position indexes directly into the province list, and index_One is stored
			// before the new city list is requested.
			cityList.ProvinceID = ProvinceListBeansOne.get(id).ID;
			index_One = id;
			HttpUtil.getAppManager().requestData(context, context,
					"SystemApi.GetCityList", cityList, new ProvinceListenerOne());
		}

		@Override
		public void selecting(int id, String text) {
		}
	}

	/**
	 * 第二个滚动监听
	 * 
	 */
	class secondPickerListener implements ScrollerCityPicker.OnSelectListener {

		@Override
		public void endSelect(int id, String text) {
			// Skips the district request when the current province has no cities, since get(id)
			// would fail.
			if(CityListBeansTwo.size() == 0){
				return;
			}
			BeanGetDistrictRequest provinList = new BeanGetDistrictRequest();
			provinList.CityID = CityListBeansTwo.get(id).ID;
			index_Two = id;
			HttpUtil.getAppManager().requestData(context, context,
					"SystemApi.GetDistrictList", provinList, new cityListenerTwo());
		}

		@Override
		public void selecting(int id, String text) {
		}
	}

	class threePickerListener implements ScrollerAreaPicker.OnSelectListener {

		@Override
		public void endSelect(int id, String text) {
			// Only records the position; districts are a leaf, so nothing further is fetched.
			index_Three = id;
		}

		@Override
		public void selecting(int id, String text) {
		}
	}

	class ProvinceListenerOne implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			Log.d("CH", "==>"+response);
			try {
				BeanMsg resPonbean = FastJsonUtils.getSingleBean(response,
						BeanMsg.class);
				// Replaces the whole city list, so the city index from the previous province no
				// longer applies and is reset below.
				CityListBeansTwo = FastJsonUtils.getBeanList(
						resPonbean.data, ResponCityListBean.class);
				// With no cities, the district list is cleared so confirm stays blocked, and both
				// columns are enabled without new data being set.
				if(CityListBeansTwo.size() == 0){
					AreaListBeansThree = null;
					secondPicker.setEnable(true);
					thirdPicker.setEnable(true);
				}else{
					secondPicker.setData(CityListBeansTwo);
					secondPicker.setDefault(0);
					index_Two = 0;
				}

				// Chains the district request for the first city, matching the city column's
				// default position 0.
				if (CityListBeansTwo.size() > 0) {
					BeanGetDistrictRequest districtList = new BeanGetDistrictRequest();
					districtList.CityID = CityListBeansTwo.get(0).ID;
					HttpUtil.getAppManager().requestData(context, context,
							"SystemApi.GetDistrictList", districtList, new cityListenerTwo());
				}

				// A new city listener is attached on every response; it reads CityListBeansTwo at
				// scroll time, so it always sees the latest list.
				secondPicker.setOnSelectListener(new secondPickerListener());
				if (CityListBeansTwo.size() > 0) {
					secondPicker.setDefault(0);
					secondPicker.setEnable(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class cityListenerTwo implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			try {
				BeanMsg resPonbean = FastJsonUtils.getSingleBean(response,
						BeanMsg.class);
				AreaListBeansThree = FastJsonUtils
						.getBeanList(resPonbean.data,
								ResponDistrictListBean.class);
				// An empty district list is replaced by ten blank entries, so the column still has
				// rows and index 0 stays valid; confirming then adds an empty district name to the
				// address.
				if (AreaListBeansThree.size() == 0) {
					AreaListBeansThree = new ArrayList<ResponDistrictListBean>();
					for(int k = 0; k < 10; k ++){
						ResponDistrictListBean bean = new ResponDistrictListBean();
						bean.DistrictName = "";
						bean.CityID = k;
						AreaListBeansThree.add(bean);
					}
				}
				thirdPicker.setData(AreaListBeansThree);
				thirdPicker.setDefault(0);
				// Resets the district index to match setDefault(0), because the old position may
				// exceed the new list.
				index_Three = 0;
				thirdPicker.setOnSelectListener(new threePickerListener());
				if (AreaListBeansThree.size() > 0) {
					thirdPicker.setDefault(0);
					thirdPicker.setEnable(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	class AreaListenerTwo implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {

			try {
				BeanMsg resPonbean = FastJsonUtils.getSingleBean(response,
						BeanMsg.class);
				AreaListBeansThree = FastJsonUtils
						.getBeanList(resPonbean.data,
								ResponDistrictListBean.class);
				thirdPicker.setData(AreaListBeansThree);
				thirdPicker.setDefault(0);
				ResponCityListBean cityList = new ResponCityListBean();
				cityList.ID = AreaListBeansThree.get(0).ID;
				HttpUtil.getAppManager().requestData(context, context,
						"SystemApi.GetDistrictList", cityList, new ProvinceListenerOne());

				secondPicker.setOnSelectListener(new secondPickerListener());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
