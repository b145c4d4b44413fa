/*
 * Binds hot-city SortModel entries to rows that each show one city name. The name matching the
 * city passed to setData is drawn red, and every other row gets back the text colours it had at
 * inflation. A click records the city's ID through slectPosition and passes the model to the
 * callback. setCallBack must be called before any row is clicked.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.request.bean.SortModel;

import java.util.List;

/**
 * 热门城市列表的适配器
 */
public class SortHotCityAdapter extends MyBaseAdapter<SortModel> {
	private String city;
	public interface HotCityCallBack {
		void work(SortModel mContacts);
	}
	private HotCityCallBack callBack;
	
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder holder;
		if(conertView==null){
			conertView=LayoutInflater.from(context).inflate(R.layout.hotcity_head_box_item, null);
			holder=new ViewHolder();
			holder.tv_value=(TextView) conertView.findViewById(R.id.tv_value);
			// Taken from the freshly inflated view before any change. Restoring it undoes red text
			// left on a recycled row.
			holder.defaultColors=holder.tv_value.getTextColors();
			conertView.setTag(holder);
		}else {
			holder=(ViewHolder)conertView.getTag();
		}
	   if (city != null && city.equals(list.get(position).getName())) {
		   holder.tv_value.setTextColor(Color.RED);
	   } else {
		   holder.tv_value.setTextColor(holder.defaultColors);
	   }
	   holder.tv_value.setText(list.get(position).getName());
		conertView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    slectPosition(list.get(position).getID());
			    callBack.work(list.get(position));
			}
		});
		return conertView;
	}
	
	/**
	 * Written by slectPosition but not read anywhere in this class.
	 */
	private int Id;

	public void slectPosition(int position) {
		this.Id = position;
		setContext(context);
	}
	
	public void setData(java.util.List<SortModel> list, Context context) {
		this.context=context;
		this.list=list;
	}
	
	public void setData(List<SortModel> list , Context context,String city) {
		this.context=context;
		this.list=list;
		this.city = city;
	}
	
	class ViewHolder{
		TextView tv_value ;
		ColorStateList defaultColors;
	}
	public void setCallBack(HotCityCallBack callBack) {
		this.callBack = callBack;
	}
}
