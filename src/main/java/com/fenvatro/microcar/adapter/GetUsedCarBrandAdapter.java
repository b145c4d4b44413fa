/*
 * Shows used-car brand names, one per row, from a list that starts empty. setData swaps the list
 * without notifying the view, so the caller must call notifyDataSetChanged afterwards. getView
 * reuses a recycled row and looks up its text view on every bind.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarBrandListRespon;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手车品牌列表的适配器；点击由页面的 OnItemClickListener 处理
 */
public class GetUsedCarBrandAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so getCount returns 0 before setData is called.
	 */
	private List<BeanGetUsedCarBrandListRespon> list = new ArrayList<BeanGetUsedCarBrandListRespon>();
	private Activity context;

	public GetUsedCarBrandAdapter(Activity context) {
		this.context = context;
	}

	public void setData(List<BeanGetUsedCarBrandListRespon> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position serves as the id, so ids change when the list is replaced.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_get_usedcar_brand_item, null);
		}
		((TextView) view.findViewById(R.id.grand_name)).setText(list.get(i).Name);
		return view;
	}
}
