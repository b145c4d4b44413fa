/*
 * Shows the goods lines of one mall order inside that order's row: the title, the count prefixed
 * with x, the sale properties, the price prefixed with ￥, and a picture loaded from SmallPicture
 * through ImageLoader. OrderMallAdapter creates one of these per bind and calls setData before it
 * attaches the adapter to the nested ListView.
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
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderListRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderMallAdapterItem extends
		MyBaseAdapter<BeanGetMallOrderListRespon.BeanOrderDetail> {

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		ViewHolder holder;
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(
					R.layout.activity_order_mall_item_, null);
			holder = new ViewHolder();
			holder.tv_count = (TextView) conertView.findViewById(R.id.tv_count);
			holder.tv_price = (TextView) conertView.findViewById(R.id.tv_price);
			holder.tv_title = (TextView) conertView.findViewById(R.id.tv_title);
			holder.tv_SaleProp = (TextView) conertView
					.findViewById(R.id.tv_SaleProp);
			holder.iv_image = (ImageView) conertView
					.findViewById(R.id.imageviewItem2);
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		holder.tv_title.setText(list.get(position).GoodsName);
		holder.tv_count.setText("x" + list.get(position).Count);
		holder.tv_SaleProp.setText(list.get(position).SaleProp);
		holder.tv_price.setText("￥"+list.get(position).SalePrice);
		// Uses the shared ImageLoader instance, which has to be initialised before the first call;
		// a reused row is given this item's URL.
		ImageLoader.getInstance().displayImage(list.get(position).SmallPicture,
				holder.iv_image);
		return conertView;
	}

	/**
	 * Unlike the outer adapter, this does not call notifyDataSetChanged; it relies on being called
	 * before setAdapter.
	 */
	@Override
	public void setData(List<BeanGetMallOrderListRespon.BeanOrderDetail> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_count;
		TextView tv_price;
		TextView tv_SaleProp;
		ImageView iv_image;
	}

}
