/*
 * Lists goods categories and marks the selected one with a leading drawable and a highlight text
 * colour. Tapping a row moves the mark through setPosition and passes the item to the registered
 * CallBack. setPosition is public, so a caller can also move the mark without a tap.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsTypeListRespon;

import java.util.List;

public class GoodsCategoryAdapter extends MyBaseAdapter<BeanGetGoodsTypeListRespon> {

	/**
	 * Not initialised, so it starts at the int default 0. The first row is therefore marked before
	 * any tap.
	 */
	private int selectPosition;
	
	
	
	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder th;
		if (conertView == null) {
			th = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(
					R.layout.activity_category_item, null);
			th.tv_value = (TextView) conertView.findViewById(R.id.tv_value);
			conertView.setTag(th);
		} else {
			th = (ViewHolder) conertView.getTag();
		}
		// The else branch removes the drawable and resets the colour, because a recycled row may
		// still show the mark from another position.
		if (selectPosition == position) {
			Drawable nav_up = context.getResources().getDrawable(
					R.drawable.yellowjuxiang);
			// / 这一步必须要做,否则不会显示.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			th.tv_value.setCompoundDrawables(nav_up, null, null, null);
			th.tv_value.setTextColor(context.getResources().getColor(
					R.color.color_ft13));
		} else {
			th.tv_value.setCompoundDrawables(null, null, null, null);
			th.tv_value.setTextColor(context.getResources().getColor(
					R.color.base_black));
		}

		th.tv_value.setText(list.get(position).Name);
				// The listener is attached to the whole row and replaced on each bind, so it
				// always uses the position of the current bind.
				conertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPosition(position);
				callBack.work(list.get(position));	
			}
		});
		return conertView;
	}
	
	@Override
	public void setData(List<BeanGetGoodsTypeListRespon> list,Context context) {
		this.context=context;
		this.list=list;
	}
	
	
	/**
	 * Updates the marked row and asks the list to redraw, so every visible row rechecks the
	 * comparison in getView.
	 */
	public void setPosition(int position) {
		this.selectPosition = position;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView tv_value;
	}
	
	
	private CallBack callBack;
	
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	
	public interface CallBack {
		void work(BeanGetGoodsTypeListRespon item);
	}
	
	

}
