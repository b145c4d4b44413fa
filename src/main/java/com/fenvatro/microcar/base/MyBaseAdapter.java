/*
 * Base list adapter: subclasses render the rows, while this class keeps the list and context, and
 * every setter calls notifyDataSetChanged so the attached list view redraws.
 */
package com.fenvatro.microcar.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：list 与 context 由子类的 setData 或 setList 给出
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	public List<T> list;
	public Context context;

	public void setList(List<T> list) {
		// The list is stored as given, so later changes to it show after the next notify.
		this.list = list;
		notifyDataSetChanged();
	}

	/** 换上数据与 context 并刷新列表 */
	public void setData(List<T> list, Context context) {
		this.list = list;
		this.context = context;
		notifyDataSetChanged();
	}

	/** 换上 context 并刷新列表 */
	public void setContext(Context context) {
		this.context = context;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
