/*
 * Lists car-condition choices and marks exactly one of them with an icon. A tap stores the tapped
 * item's ID in Id and then passes the item and its position to the registered CallBack. getView
 * shows the icon only on the row whose ID equals Id. setCallBack has to be called before a row is
 * tapped, because the click handler calls the callback directly.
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

import java.util.List;

/**
 * 车况适配器
 *
 */
public class CarSearchConditionAdapter extends MyBaseAdapter<BeanCarPropertiesRespon> {
	/**
	 * ID of the selected item, not a list position; an int field starts at 0, so an item whose ID
	 * is 0 shows as selected before any tap.
	 */
	private int Id;
	private CallBack callBack;

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(R.layout.activity_model_query_condition_item,
					null);
			holder = new ViewHolder();
			holder.iv_condition = (ImageView) conertView.findViewById(R.id.iv_content);
			holder.tv_value = (TextView) conertView.findViewById(R.id.tv_content);
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		if (Id == list.get(position).ID) {
			holder.iv_condition.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
			// not a row is selected.
			holder.iv_condition.setVisibility(View.INVISIBLE);
		}
		holder.tv_value.setText(list.get(position).Name);

		conertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the selection before the callback runs, so a redraw triggered from the
				// callback already marks the new row.
				slectPosition(list.get(position).ID);
				callBack.work(list.get(position), position);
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
	 * Despite the parameter name, this receives an item ID, which becomes the value compared in
	 * getView.
	 */
	public void slectPosition(int position) {
		Id = position;
		setContext(context);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	public interface CallBack {
		void work(BeanCarPropertiesRespon bean, int position);
	}

	class ViewHolder {
		ImageView iv_condition;
		TextView tv_value;
	}

}
