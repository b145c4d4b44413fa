/*
 * Binds a list of order beans to list rows that show a car photo, the order number, the start and
 * end places and a status label. getView inflates a row only when no recycled view is passed in,
 * keeps its child views in a ViewHolder stored as the view's tag, and hides the car-number,
 * collection-count and recommendation views once at inflation. The OrderStatus value picks both
 * the label and whether the row is clickable. Codes 0, 5 and 20 show the trip-started label, and a
 * click opens DriverTaxiOrderDetailActivity with the order number under the "OrderNo" extra. Code
 * 25 shows completed and code 15 shows cancelled, and neither has a click action.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.careast.DriverTaxiOrderDetailActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialSrOrderListRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderTaxiRentalAdapter extends BaseAdapter {
	private Activity context;
	private List<BeanGetSpecialSrOrderListRespon> list;
	public OrderTaxiRentalAdapter(Activity context) {
		// Starts with an empty list, so getCount returns 0 until setData is called.
		list=new ArrayList<BeanGetSpecialSrOrderListRespon>();
		this.context = context;
	}
	public void setData(List<BeanGetSpecialSrOrderListRespon> list) {
		// Holds the caller's list object itself, so later changes to that list show up here. The
		// caller must call notifyDataSetChanged after setData to redraw the rows.
		this.list = list;
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder holder;
		if(conertView==null){
			conertView=LayoutInflater.from(context).inflate(R.layout.activity_order_car_rental_item, null);
			holder=new ViewHolder();
			holder.iv_car_photo=(ImageView) conertView.findViewById(R.id.car_photo);
			holder.tv_title=(TextView) conertView.findViewById(R.id.tv_title);
			holder.tv_adress=(TextView) conertView.findViewById(R.id.tv_adress);
			holder.tv_value=(TextView) conertView.findViewById(R.id.tv_value);
			holder.tv_collection_count=(TextView) conertView.findViewById(R.id.tv_collection_count);
			holder.tv_is_Recommend=(TextView) conertView.findViewById(R.id.tv_is_Recommend);
			holder.tv_CarNo=(RelativeLayout) conertView.findViewById(R.id.tv_CarNo_rl);
			// These three views are hidden only when the row is inflated. No later code in this
			// class shows them again, so recycled rows keep them hidden.
			holder.tv_CarNo.setVisibility(View.GONE);;
			holder.tv_collection_count.setVisibility(View.INVISIBLE);
			holder.tv_is_Recommend.setVisibility(View.INVISIBLE);
			conertView.setTag(holder);
		}else{
			holder=(ViewHolder)conertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position).Photo,holder.iv_car_photo, Contants.getOption(R.drawable.list_automobile));
		holder.tv_title.setText("订单号： "+list.get(position).OrderNo.toString());
		holder.tv_adress.setText(list.get(position).StartPlace.toString()+" 至 "+list.get(position).EndPlace.toString());
		// Clears the listener and clickability left over from a recycled row. For example, a row
		// first used for a status-0 order and then reused for a status-25 order must not still
		// open the detail screen. setOnClickListener in the clickable cases turns clickability
		// back on.
		conertView.setOnClickListener(null);
		conertView.setClickable(false);
		switch (list.get(position).OrderStatus) {
		case 0:
			holder.tv_value.setText("行程开始");
		    // The listener reads list.get(position) only when it is clicked, so it uses whatever
		    // list is held at that moment.
		    conertView.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					Intent intent=new Intent(context,DriverTaxiOrderDetailActivity.class);
					intent.putExtra("OrderNo", list.get(position).OrderNo.toString());
					context.startActivity(intent);
				}
			});
			break;
        //行程开始
		case 5:
			holder.tv_value.setText("行程开始");
		    conertView.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					Intent intent=new Intent(context,DriverTaxiOrderDetailActivity.class);
					intent.putExtra("OrderNo", list.get(position).OrderNo.toString());
					context.startActivity(intent);
				}
			});
			break;
		case 20:
			holder.tv_value.setText("行程开始");
		    conertView.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
				
					Intent intent=new Intent(context,DriverTaxiOrderDetailActivity.class);
					intent.putExtra("OrderNo", list.get(position).OrderNo.toString());
					context.startActivity(intent);
				}
			});
			break;
		case 25:
			holder.tv_value.setText("已完成");
			break;
		//已取消
		case 15:
			holder.tv_value.setText("已取消");
			break;

		// For any other status, tv_value keeps whatever text it already had, which on a recycled
		// row is the previous order's label.
		default:
			break;
		}
		return conertView;
	}

	class ViewHolder{
		private ImageView iv_car_photo ;
		private TextView tv_title ;
		private TextView tv_adress ;
		private TextView tv_value;
		private TextView tv_collection_count ;
		private TextView tv_is_Recommend ;
		RelativeLayout tv_CarNo;
	}
}
