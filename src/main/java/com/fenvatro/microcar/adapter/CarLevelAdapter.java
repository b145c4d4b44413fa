/*
 * Shows car-level options as rows of an image and a name, and lets the user pick several at once.
 * Tapping a row adds or removes its ID in the shared map and redraws the list. getView then
 * colours each name by whether its ID is in that map, so the map is the only selection state.
 * getView reads the list and context that setData stores, and callers read the picks back with
 * getCarLevel.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanCarPropertiesRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarLevelAdapter extends MyBaseAdapter<BeanCarPropertiesRespon> {
	/**
	 * Holds the picked rows, keyed by item ID, with each item's Value converted to an Integer; a
	 * row counts as picked only while its ID is a key here.
	 */
	public Map<Integer, Integer> map = new HashMap<>();

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(R.layout.activity_model_query_level_item,
					null);
			holder = new ViewHolder();
			holder.iv_a_mini_car = (ImageView) conertView.findViewById(R.id.iv_a_mini_car);
			holder.tv_value = (TextView) conertView.findViewById(R.id.tv_a_mini_car);
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		// Recycled rows keep the last colour set, so both branches must set it explicitly.
		if (map.containsKey(list.get(position).ID)) {
			holder.tv_value.setTextColor(context.getResources().getColor(R.color.color_ft4));
		} else {
			holder.tv_value.setTextColor(context.getResources().getColor(R.color.color_tab_bar_normal));
		}

		holder.tv_value.setText(list.get(position).Name);
		ImageLoader.getInstance().displayImage(list.get(position).Picture, holder.iv_a_mini_car);

		conertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a picked row removes its ID and tapping an unpicked one adds it;
				// notifyDataSetChanged makes getView recolour every visible row.
				if (map.containsKey(list.get(position).ID)) {
					map.remove(list.get(position).ID);
					notifyDataSetChanged();
				} else {
					map.put(list.get(position).ID, Integer.valueOf(list.get(position).Value));
					notifyDataSetChanged();
				}
			}
		});
		return conertView;
	}

	@Override
	public void setData(List<BeanCarPropertiesRespon> list, Context context) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Returns the live map itself, so later taps change what the caller already holds.
	 */
	public Map getCarLevel() {
		return map;
	}

	class ViewHolder {
		ImageView iv_a_mini_car;
		TextView tv_value;
	}

}
