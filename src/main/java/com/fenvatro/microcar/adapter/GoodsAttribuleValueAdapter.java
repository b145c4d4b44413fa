/*
 * Fills a grid with one text cell per value of a single attribute and highlights the one last
 * tapped. A tap records the position, redraws the grid and hands that value to the CallBackValues
 * set through setCallBack. GoodsAttribuleAdapter creates one of these for each attribute row and
 * collects the picks.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanGoodsDetailRespon;

import java.util.List;

public class GoodsAttribuleValueAdapter extends MyBaseAdapter<BeanGoodsDetailRespon.Values> {

	/**
	 * -1 matches no position, because positions start at 0, so nothing is highlighted until the
	 * first tap.
	 */
	private int selectPosition = -1;
	private CallBackValues callBack;

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder th = null;
		if (conertView == null) {
			th = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_content, null);
			th.text_item = (TextView) conertView.findViewById(R.id.text_item);
			conertView.setTag(th);
		} else {
			th = (ViewHolder) conertView.getTag();
		}
		// Both branches set the background and text colour, so a recycled cell that was
		// highlighted before is returned to the plain style when it now shows another position.
		if (selectPosition == position) {
			th.text_item.setBackgroundColor(Color.parseColor("#f08300"));
			th.text_item.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			th.text_item.setBackgroundResource(R.drawable.regist_false);
			th.text_item.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		th.text_item.setText(list.get(position).ValueName);
		th.text_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is stored and notifyDataSetChanged is called before the callback
				// runs. The redraw moves the highlight, so at most one cell is styled as selected.
				setPosition(position);
				callBack.work(list.get(position));
			}
		});
		return conertView;
	}

	@Override
	public void setData(List<BeanGoodsDetailRespon.Values> list, Context context) {
		this.context = context;
		this.list = list;
	}

	class ViewHolder {
		TextView text_item;
	}

	private void setPosition(int position) {
		this.selectPosition = position;
		notifyDataSetChanged();
	}

	public void setCallBack(CallBackValues callBack) {
		this.callBack = callBack;
	}

	public interface CallBackValues {
		void work(BeanGoodsDetailRespon.Values val);
	}

}
