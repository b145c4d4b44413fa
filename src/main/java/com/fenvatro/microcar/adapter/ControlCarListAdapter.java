/*
 * Lists car-rental orders, one row per order, showing the car picture, car name, rental period and
 * a status label. The status text comes from a fixed mapping of OrderStatus codes, and the
 * secondary labels are hidden for every mapped status. Tapping a row opens ControlCarActivity with
 * that order's OrderNo. The activity context is needed both for inflating rows and for starting
 * the activity.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.ControlCarActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.respon.bean.BeanGetCarOrderListRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ControlCarListAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * Starts empty so getCount returns 0 before setData is called.
	 */
	private List<BeanGetCarOrderListRespon> list = new ArrayList<BeanGetCarOrderListRespon>();

	public ControlCarListAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * Replaces the list reference but does not call notifyDataSetChanged, so the caller must
	 * trigger the redraw.
	 */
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
		return position;
	}

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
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

			holder.tv_CarNo = (RelativeLayout) conertView
					.findViewById(R.id.tv_CarNo_rl);
			holder.tv_is_Recommend = (TextView) conertView
					.findViewById(R.id.tv_is_Recommend);
			// The car-number row is hidden once, at inflate time, and nothing in getView shows it
			// again, so it stays hidden on reused rows.
			holder.tv_CarNo.setVisibility(View.GONE);

			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		
		// The list_automobile drawable is passed to Contants.getOption to build the display
		// options used for this image.
		ImageLoader.getInstance().displayImage(list.get(position).Picture.toString(), holder.iv_car_photo, Contants.getOption(R.drawable.list_automobile));
		holder.tv_title.setText(list.get(position).CarName.toString());
		// Each time string loses its first five and last three characters, and every "/" becomes "
		// - ". For example, a 19-character string keeps indices 5 to 15. The start and end are
		// joined with " 至 ", and any string shorter than eight characters would make substring
		// throw.
		holder.tv_adress.setText(list.get(position).StarTime
				.toString()
				.substring(
						5,
						list.get(position).StarTime
								.toString()
								.length() - 3).replace("/", " - ")
				+ " 至 "
				+ list.get(position).EndTime
						.toString()
						.substring(
								5,
								list
										.get(position).EndTime.toString()
										.length() - 3).replace("/", " - "));
		// Codes other than 0, 15, 20, 30, 40, 45 and 100 set no text, so a recycled row keeps its
		// previous status label.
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
		} else if (list.get(position).OrderStatus == 30) {
			holder.tv_value.setText("行程开始");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 40
				|| list.get(position).OrderStatus == 45) {
			holder.tv_value.setText("已取消");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		} else if (list.get(position).OrderStatus == 100) {
			holder.tv_value.setText("已完成");
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
		}

		// The order number goes to ControlCarActivity under the "OrderNo" extra key, which is the
		// key the activity must read.
		conertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ControlCarActivity.class);
				i.putExtra("OrderNo", list.get(position).OrderNo.toString());
				context.startActivity(i);
			}
		});
		return conertView;
	}

	class ViewHolder {
		private ImageView iv_car_photo;
		private TextView tv_title;
		private TextView tv_adress;
		private TextView tv_value;
		private TextView tv_collection_count, tv_is_Recommend;
		RelativeLayout tv_CarNo;

	}
}
