/*
 * Shows search-history strings one per row, reusing recycled rows and looking up the text view on
 * each bind.
 */
package com.fenvatro.microcar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;

/**
 * 二手车搜索历史的适配器
 */
public class SearchUserCarAdapter extends MyBaseAdapter<String> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.searchusercaradapter, null);
		}
		((TextView) convertView.findViewById(R.id.textview)).setText(list.get(position));
		return convertView;
	}
}
