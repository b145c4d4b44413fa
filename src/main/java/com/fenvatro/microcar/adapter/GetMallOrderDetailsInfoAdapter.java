/*
 * Shows the goods in a mall order as read-only rows of an image, name, quantity and price. It has
 * no click handling. setData stores the list and context without refreshing, so the caller
 * triggers the redraw.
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
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderDetailsInfoRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GetMallOrderDetailsInfoAdapter extends MyBaseAdapter<BeanGetMallOrderDetailsInfoRespon.E> {
	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(R.layout.getmallorderdetailsinfoadapter_item, null);
			holder = new ViewHolder();
			holder.tv_count = (TextView) conertView.findViewById(R.id.tv_count);
			holder.tv_price = (TextView) conertView.findViewById(R.id.tv_price);
			holder.tv_title = (TextView) conertView.findViewById(R.id.tv_title);
			holder.iv_image = (ImageView) conertView.findViewById(R.id.imageviewItem2);
			holder.fenlei=(TextView) conertView.findViewById(R.id.fenlei);
			holder.tuikuang=(TextView) conertView.findViewById(R.id.tuikuang);
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		holder.tv_title.setText(list.get(position).GoodsName);
		// Quantity is shown as "x" followed by Number, and price as "￥" followed by SalePrice,
		// with no formatting of the number itself.
		holder.tv_count.setText("x"+list.get(position).Number);
		holder.tv_price.setText("￥"+list.get(position).SalePrice);
		ImageLoader.getInstance().displayImage(list.get(position).SmallPicture, holder.iv_image);
		return conertView;
	}

	@Override
	public void setData(List<BeanGetMallOrderDetailsInfoRespon.E> list, Context context) {
		this.list = list;
		this.context = context;
	}

	class ViewHolder {
		TextView tv_count,fenlei,tuikuang;
		TextView tv_title;
		TextView tv_price;
		ImageView iv_image;
	}
}
