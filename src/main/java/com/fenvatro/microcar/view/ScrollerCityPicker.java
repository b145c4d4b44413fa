/*
 * Wheel picker filled with city names in the order of the list given to setData; a null CityName
 * is shown as an empty string.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvatro.microcar.respon.bean.ResponCityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择市的滚轮
 */
public class ScrollerCityPicker extends ScrollerPicker {

	public ScrollerCityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<ResponCityListBean> list) {
		List<String> names = new ArrayList<String>();
		for (ResponCityListBean bean : list) {
			names.add(bean.CityName == null ? "" : bean.CityName);
		}
		// setItems also resets the selection to the first city.
		setItems(names);
	}
}
