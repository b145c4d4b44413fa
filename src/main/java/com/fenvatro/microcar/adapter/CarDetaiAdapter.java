/*
 * Adapter for the grid of upcoming days on the car detail page. Each BeanCarDatalRespon supplies a
 * weekday label, a day label and a backpicture flag. getView binds both labels and picks the
 * colors from the flag, reusing a recycled view and its ViewHolder when one is given.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanCarDatalRespon;

import java.util.List;

/**
 * 车辆详情里未来七天的可租情况：已被租用的日子换底色
 */
public class CarDetaiAdapter extends MyBaseAdapter<BeanCarDatalRespon> {

	public CarDetaiAdapter(List<BeanCarDatalRespon> list, Context context) {
		// The list is held by reference, not copied.
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(R.layout.item_cangetdaygv, null);
			holder = new ViewHolder();
			holder.item_week = (TextView) conertView.findViewById(R.id.item_week);
			holder.item_day = (TextView) conertView.findViewById(R.id.item_day);
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		holder.item_week.setText(list.get(position).item_week);
		holder.item_day.setText(list.get(position).item_day);
		// backpicture 为 false 表示当天已被租用
		if (list.get(position).backpicture) {
			conertView.setBackgroundResource(R.color.white);
			holder.item_day.setTextColor(context.getResources().getColor(R.color.text_dark));
		} else {
			conertView.setBackgroundResource(android.R.color.holo_orange_light);
			holder.item_day.setTextColor(context.getResources().getColor(R.color.white));
		}
		return conertView;
	}

	class ViewHolder {
		TextView item_week;
		TextView item_day;
	}
}
