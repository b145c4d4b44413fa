/*
 * One column of a filter box. It keeps the selected row in index and draws a check mark only on
 * that row. A tap records the new row, redraws the list, and reports the row together with the
 * type given in setValue. setValue must be called before any row is tapped, because the click
 * handler calls getSeclect directly.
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
import com.fenvatro.microcar.myinterface.GetSeclect;

import java.util.List;

/**
 * 筛选框里的一列选项：选中的一行打勾，点一行把（行号, type）交给 GetSeclect
 */
public class ListSeclectAdapter extends MyBaseAdapter<String> {

	/** 选中的行，-1 为没有选中 */
	private int index = -1;
	private GetSeclect getSeclect;
	/**
	 * Passed back with every selection, so one GetSeclect can tell several columns apart.
	 */
	private int type;

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder th;
		if (conertView == null) {
			th = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(R.layout.listseclectadapter, null);
			th.textview = (TextView) conertView.findViewById(R.id.textview);
			th.isselected = (ImageView) conertView.findViewById(R.id.isselected);
			conertView.setTag(th);
		} else {
			th = (ViewHolder) conertView.getTag();
		}
		th.textview.setText(list.get(position));
		// INVISIBLE keeps the check mark's space, so the text does not shift when the selection
		// moves.
		th.isselected.setVisibility(position == index ? View.VISIBLE : View.INVISIBLE);
		conertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final, so each listener keeps the row it was bound to. The listener
				// is replaced on every bind.
				index = position;
				notifyDataSetChanged();
				getSeclect.sendData(position, type);
			}
		});
		return conertView;
	}

	public void setData(List<String> list, Context context, int index) {
		setData(list, context);
		// index is set after the base setData; passing -1 shows no check mark.
		this.index = index;
	}

	/** 点选时回调 getSeclect.sendData(行号, type) */
	public void setValue(GetSeclect getSeclect, int type) {
		this.getSeclect = getSeclect;
		this.type = type;
	}

	class ViewHolder {
		TextView textview;
		ImageView isselected;
	}
}
