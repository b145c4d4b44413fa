/*
 * Lists AMap place search results. Each PoiItem's title is bound as the name and its snippet as
 * the address, and inflated rows are reused through a ViewHolder.
 */
package com.fenvatro.microcar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;

/**
 * 地点搜索结果列表：地点名称和地址
 */
public class SelectAdressAdapter extends MyBaseAdapter<PoiItem> {

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		ViewHolder holder;
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(R.layout.selectadress_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) conertView.findViewById(R.id.textView);
			holder.tv_address = (TextView) conertView.findViewById(R.id.tv_address);
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		// getTitle fills the name view and getSnippet fills the address view.
		holder.tv_name.setText(list.get(position).getTitle());
		holder.tv_address.setText(list.get(position).getSnippet());
		return conertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_address;
	}
}
