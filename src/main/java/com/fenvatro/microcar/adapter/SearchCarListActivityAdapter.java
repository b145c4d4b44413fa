/*
 * Fills the rows of a car search result from the list and context fields inherited from
 * MyBaseAdapter, both of which setData sets. Each row shows the picture, the name with the plate
 * number, the price, the address, the distance, the acceptance rate and the favourite count. The
 * recommendation and collection-status views are hidden on every bind. An empty price is shown as
 * 0.00, and an empty address is replaced by a location-failed message.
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
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.respon.bean.BeanGetCarListRespon;
import com.fenvatro.microcar.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchCarListActivityAdapter extends MyBaseAdapter<BeanGetCarListRespon> {
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder holder;
		if(conertView==null){
			holder=new ViewHolder();
			conertView=LayoutInflater.from(context).inflate(R.layout.activity_search_car_list_item, null);
			holder.iv_head=(ImageView) conertView.findViewById(R.id.iv_photo);
			holder.tv_adress=(TextView) conertView.findViewById(R.id.tv_address);
			holder.tv_collection_count=(TextView) conertView.findViewById(R.id.tv_collection_count);
			holder.tv_collection_status=(TextView) conertView.findViewById(R.id.tv_collection_status);
			holder.tv_distance=(TextView) conertView.findViewById(R.id.tv_distance);
			holder.tv_is_Recommend=(TextView) conertView.findViewById(R.id.tv_is_Recommend);
			holder.tv_price=(TextView) conertView.findViewById(R.id.tv_price);
			holder.tv_title=(TextView) conertView.findViewById(R.id.tv_title);
			holder.tv_value=(TextView) conertView.findViewById(R.id.tv_value);
			conertView.setTag(holder);
		}else {
			holder=(ViewHolder)conertView.getTag();
		}
		// Hidden on every bind rather than only at inflation, so no recycled row can show them.
		holder.tv_is_Recommend.setVisibility(View.GONE);
		holder.tv_collection_status.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(list.get(position).Picture,holder.iv_head, Contants.getOption(R.drawable.list_automobile));
		holder.tv_title.setText(list.get(position).Name+"  "+list.get(position).CarNo);
		holder.tv_price.setText("价格："+(StringUtil.isEmpty(list.get(position).Price)? "0.00":list.get(position).Price));
		holder.tv_adress.setText("车辆位置："+(StringUtil.isEmpty(list.get(position).Address)? "获取位置失败":list.get(position).Address));
		// Keeps the part of the distance string before the first '.', so 12.7 becomes "12 km": the
		// fraction is dropped, not rounded. The string must contain a '.', because indexOf then
		// returns -1 and substring(0, -1) throws.
		holder.tv_distance.setText(String.valueOf(list.get(position).SortDistance).substring(0, String.valueOf(list.get(position).SortDistance).indexOf("."))+" km");
		holder.tv_value.setText("接单率："+list.get(position).SingleRate);
		holder.tv_collection_count.setText(String.valueOf("收藏数量："+list.get(position).FavCount));
			
		return conertView;
	}
	/**
	 * Must be called before the list is shown, because getView uses context for inflation and list
	 * for every field.
	 */
	public void setData(List<BeanGetCarListRespon> list, Context context) {
		this.context=context;
		this.list=list;
	}
	class ViewHolder{
		ImageView iv_head;
		TextView tv_price,tv_adress,tv_is_Recommend,tv_distance,tv_title,tv_value,tv_collection_count,tv_collection_status;
	}
}
