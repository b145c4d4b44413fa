/*
 * Filter panel that lists price ranges by name. On a tap it reports the range's low and top bounds
 * and its name through OnSelectListener.getValue.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.myinterface.OnSelectListener;
import com.fenvatro.microcar.respon.bean.PriceToPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手车筛选面板：价格区间。选中后回传区间的下限、上限（元）与名称
 */
public class View3 extends LinearLayout {

	private ListView listView;

	public View3(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		listView = (ListView) findViewById(R.id.listView);
	}

	public void setData(final List<PriceToPrice> list, final OnSelectListener listener) {
		// Names are added in list order, so a row position indexes the same range in list.
		List<String> names = new ArrayList<String>();
		for (PriceToPrice bean : list) {
			names.add(bean.Name);
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.choose_item, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// listener must not be null; it is called directly.
				listener.getValue(list.get(position).low, list.get(position).top, list.get(position).Name);
			}
		});
	}
}
