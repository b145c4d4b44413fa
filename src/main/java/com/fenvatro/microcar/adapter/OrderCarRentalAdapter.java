/*
 * Adapts a list of car rental orders into list rows. The caller passes the Activity that inflates
 * rows and starts screens, then hands over the order list through setData. For each row, getView
 * reuses the recycled view's cached holder or builds a new one, then fills in the car photo, car
 * number and name, rental period and status label. Tapping a row opens the order detail screen
 * with that order's number and car title.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.order.CarOrderDetailActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.respon.bean.BeanGetCarOrderListRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderCarRentalAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * Starts empty so getCount returns 0 before any data arrives; setData replaces this reference
	 * with the caller's list rather than copying it.
	 */
	private List<BeanGetCarOrderListRespon> list = new ArrayList<BeanGetCarOrderListRespon>();

	public OrderCarRentalAdapter(Activity context) {
		this.context = context;
	}

	public void setData(List<BeanGetCarOrderListRespon> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {

		// Inflating a row and running findViewById is done only when no recycled view is given;
		// later binds read the holder back from the view's tag.
		ViewHolder holder = null;
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(
					R.layout.activity_order_car_rental_item, null);
			holder = new ViewHolder();
			holder.iv_car_photo = (ImageView) conertView
					.findViewById(R.id.car_photo);
			holder.tv_title = (TextView) conertView.findViewById(R.id.tv_title);
			holder.tv_adress = (TextView) conertView
					.findViewById(R.id.tv_adress);
			holder.tv_value = (TextView) conertView.findViewById(R.id.tv_value);
			holder.tv_collection_count = (TextView) conertView
					.findViewById(R.id.tv_collection_count);
			holder.tv_is_Recommend = (TextView) conertView.findViewById(R.id.tv_is_Recommend);
			holder.tv_CarNo = (TextView) conertView.findViewById(R.id.tv_CarNo);
			// Stores the holder on the row so the else branch can reuse it when this view is
			// recycled.
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		// Loads the picture by its URL string into the row's image view, with display options
		// built from the list placeholder drawable.
		ImageLoader.getInstance().displayImage(
				list.get(position).Picture.toString(), holder.iv_car_photo,
				Contants.getOption(R.drawable.list_automobile));
		holder.tv_CarNo.setText(list.get(position).CarNo);
		holder.tv_title.setText(list.get(position).CarName.toString());
		// Each time string drops its last three characters and has slashes turned into dashes, and
		// the two are joined by a separator; for example, a 19-character value keeps its first 16
		// characters.
		holder.tv_adress
				.setText(list
						.get(position)
						.StarTime
						.toString()
						.substring(0,
								list.get(position).StarTime.toString().length() - 3)
						.replace("/", "-")
						+ " 至 "
						+ list.get(position).EndTime.toString()
								.substring(0,
										list.get(position).EndTime.toString().length() - 3)
								.replace("/", "-"));
		
		// Each known order status code picks a label and hides the two extra text views; codes 40
		// and 45 share one label.
		if (list.get(position).OrderStatus == 0) {
			holder.tv_value.setText("等待确认");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 15) {
			holder.tv_value.setText("待付租车押金");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 20) {
			holder.tv_value.setText("待付违章押金");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 25) {
			holder.tv_value.setText("待取车");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 30) {
			holder.tv_value.setText("待还车");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 60) {
			holder.tv_value.setText("已还车");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 40 || list.get(position).OrderStatus == 45) {
			holder.tv_value.setText("已取消");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 100) {
			holder.tv_value.setText("订单完成");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} 
		
		
		// The listener is set again on every bind, so a recycled row opens the order now shown at
		// this position rather than the one it showed before.
		conertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CarOrderDetailActivity.class);
				Log.d("LDW", list.get(position).OrderNo.toString());
				intent.putExtra("OrderNo", list.get(position).OrderNo
						.toString());
				// The title extra is the car name, four spaces, then the car number.
				intent.putExtra("CarName", list.get(position).CarName
						.toString()+"    "+list.get(position).CarNo);
				context.startActivity(intent);
			}
		});
		return conertView;
	}

	/**
	 * Caches a row's child views so they are looked up once per inflated row.
	 */
	class ViewHolder {
		private ImageView iv_car_photo;
		private TextView tv_title;
		private TextView tv_adress;
		private TextView tv_value;
		private TextView tv_collection_count;
		private TextView tv_CarNo;
		private TextView tv_is_Recommend;
	}

}
