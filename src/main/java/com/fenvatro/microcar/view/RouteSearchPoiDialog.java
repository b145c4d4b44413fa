/*
 * Dialog that lists the given POI results by title and snippet. When one is tapped, it closes
 * itself and passes that PoiItem to the OnListItemClick callback. The adapter and the click
 * handler share the list passed in, so a row position always indexes the same item in both.
 */
package com.fenvatro.microcar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.myinterface.OnListItemClick;

import java.util.List;

/**
 * 路线搜索的地点弹出层：列出搜到的地点，点中一个就关闭，并把它交给 OnListItemClick
 */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final List<PoiItem> poiItems;
	private OnListItemClick onListClickListener;

	public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
		super(context);
		this.poiItems = poiItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routesearch_list_poi);
		ListView listView = (ListView) findViewById(R.id.ListView_nav_search_list_poi);
		PoiAdapter adapter = new PoiAdapter();
		// The adapter's list and context are set directly before it is attached, since getView
		// reads both.
		adapter.list = poiItems;
		adapter.context = getContext();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes even when no callback is set.
		dismiss();
		if (onListClickListener != null) {
			// position comes from the list view and indexes poiItems, the same list the adapter
			// shows.
			onListClickListener.onListItemClick(this, poiItems.get(position));
		}
	}

	public void setOnListClickListener(OnListItemClick onListClickListener) {
		this.onListClickListener = onListClickListener;
	}

	private static class PoiAdapter extends MyBaseAdapter<PoiItem> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused; each reuse overwrites both text fields, so
			// no stale text remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.poi_result_list, null);
			}
			((TextView) convertView.findViewById(R.id.poiName)).setText(list.get(position)
					.getTitle());
			((TextView) convertView.findViewById(R.id.poiAddress)).setText(list.get(position)
					.getSnippet());
			return convertView;
		}
	}
}
