/*
 * Shows each condition item's Name in a row, reusing recycled rows and looking up the text view on
 * each bind.
 */
package com.fenvatro.microcar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTransmissionListRespon;

/**
 * 二手车车龄/变速箱条件列表的适配器
 */
public class SeclectConditionAdapter extends MyBaseAdapter<BeanGetUsedCarTransmissionListRespon> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.seclectcondition_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).Name);
		return convertView;
	}
}
