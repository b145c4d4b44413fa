/*
 * Wheel picker filled with district names in the order of the list given to setData; a null
 * DistrictName is shown as an empty string.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvatro.microcar.respon.bean.ResponDistrictListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区的滚轮
 */
public class ScrollerAreaPicker extends ScrollerPicker {

	public ScrollerAreaPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<ResponDistrictListBean> list) {
		List<String> names = new ArrayList<String>();
		for (ResponDistrictListBean bean : list) {
			names.add(bean.DistrictName == null ? "" : bean.DistrictName);
		}
		// setItems also resets the selection to the first district.
		setItems(names);
	}
}
