/*
 * Wheel picker filled with province names in the order of the list given to setData; a null
 * ProvinceName is shown as an empty string.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvatro.microcar.respon.bean.ResponProvinceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省的滚轮
 */
public class ScrollerProvincePicker extends ScrollerPicker {

	public ScrollerProvincePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<ResponProvinceListBean> list) {
		List<String> names = new ArrayList<String>();
		for (ResponProvinceListBean bean : list) {
			names.add(bean.ProvinceName == null ? "" : bean.ProvinceName);
		}
		// setItems also resets the selection to the first province.
		setItems(names);
	}
}
