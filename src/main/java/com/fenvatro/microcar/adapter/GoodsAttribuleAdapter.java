/*
 * Shows one row per sale property: the property name above a grid of its values. Each row binds a
 * new GoodsAttribuleValueAdapter whose callback stores that row's picked value in data. The whole
 * map is then passed to the CallBack registered through setCallBack. setData must run before the
 * list is shown, and a callback must be set before any value is tapped.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanGoodsDetailRespon;
import com.fenvatro.microcar.widget.MyGridView;

import java.util.HashMap;
import java.util.List;

public class GoodsAttribuleAdapter extends MyBaseAdapter<BeanGoodsDetailRespon.SalePropList> {

	/**
	 * Holds one picked value per outer row, keyed by row position, so a later pick in the same row
	 * replaces the earlier one. Nothing in this class removes entries.
	 */
	private HashMap<Integer, BeanGoodsDetailRespon.Values> data = new HashMap<>();// 保存包含select值

	private GoodsAttribuleValueAdapter adapter;

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder th;
		if (conertView == null) {
			th = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(
					R.layout.item_goods_attribute_, null);
			th.tv_title = (TextView) conertView
					.findViewById(R.id.tv_AttrubuteList_Name);
			th.gv_gridView = (MyGridView) conertView
					.findViewById(R.id.gridView_Attribute);
			conertView.setTag(th);
		} else {
			th = (ViewHolder) conertView.getTag();
		}

		th.tv_title.setText(list.get(position).AttributeName);
		// A fresh value adapter is built on every bind, so this field only points at the adapter
		// of the most recently bound row.
		adapter = new GoodsAttribuleValueAdapter();
		adapter.setData(list.get(position).Values, context);
		th.gv_gridView.setAdapter(adapter);
		adapter.setCallBack(new GoodsAttribuleValueAdapter.CallBackValues() {

			@Override
			public void work(BeanGoodsDetailRespon.Values val) {
				// The position is captured as final, so each grid writes to its own key. The
				// callback then gets the full map rather than the single value. For example, a
				// pick in row 0 and then one in row 2 delivers a map with keys 0 and 2.
				data.put(position, val);
				callBack.work(data);
			}
		});

		return conertView;
	}

	@Override
	public void setData(List<BeanGoodsDetailRespon.SalePropList> list, Context context) {
		this.list = list;
		this.context = context;
	}

	class ViewHolder {
		TextView tv_title;
		MyGridView gv_gridView;
	}

	private CallBack callBack;

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void work(HashMap<Integer, BeanGoodsDetailRespon.Values> data);
	}

}
