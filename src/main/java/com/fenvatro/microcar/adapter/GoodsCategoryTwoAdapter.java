/*
 * Lists second-level goods categories in the same row layout as GoodsCategoryAdapter, without any
 * selection mark. A tap passes the item to the SecondCallBack set through setCallBack.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsTypeListRespon;

import java.util.List;

public class GoodsCategoryTwoAdapter extends MyBaseAdapter<BeanGetGoodsTypeListRespon>{

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder th;
		if (conertView == null) {
			th = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(
					R.layout.activity_category_item, null);
			th.tv_value = (TextView) conertView.findViewById(R.id.tv_value);
			th.line=conertView.findViewById(R.id.line);
			// The divider is hidden only when a row is inflated. Rows recycled here were all
			// inflated by this adapter, so the divider stays hidden.
			th.line.setVisibility(View.GONE);
			conertView.setTag(th);
		} else {
			th = (ViewHolder) conertView.getTag();
		}
		
		th.tv_value.setText(list.get(position).Name);
		// No selection state is kept. The tap only forwards the item for this position.
		conertView
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
	
	class ViewHolder{
		TextView tv_value;
		View line;
	}
	
	
	private SecondCallBack callBack;
	
	public void setCallBack(SecondCallBack callBack) {
		this.callBack = callBack;
	}
	
	public interface SecondCallBack {
		void work(BeanGetGoodsTypeListRespon item);
	}
	
}
