/*
 * Lists favourited used cars as swipe-to-delete rows. Each row shows an image sized from the
 * screen width, the car name, city and registration time, and the selling price. Swiping reveals a
 * delete button. Tapping it sends a cancel-favourite request through HttpUtil, and only a status-0
 * reply removes the item from the list and redraws it. Unlike the other adapters here, setData
 * refreshes the list itself.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.request.bean.BeanCancelCollectionUsedCarRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetCollectionUsedCarRespon;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏二手车列表的适配器
 * 
 * 
 */
public class GetCollectionUsedCarAdapter extends
		MyBaseAdapter<BeanGetCollectionUsedCarRespon> {

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		// A fresh holder is built on every call, but on reuse it is replaced by the tagged one, so
		// only the inflate branch fills its views.
		ViewHolder viewHolder = new ViewHolder();
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(
					R.layout.getcollectionusedcaradapter_item, null);
			viewHolder.horizontalScrollView = (HorizontalScrollView) conertView
					.findViewById(R.id.horizontalScrollView);
			viewHolder.contentLayout = (LinearLayout) conertView
					.findViewById(R.id.contentLayout);
			android.view.ViewGroup.LayoutParams lp = viewHolder.contentLayout
					.getLayoutParams();
			// Making the content exactly screen-wide leaves the delete view off-screen until the
			// row is scrolled.
			lp.width = ScreenUtils.getScreenWidth(context);
			viewHolder.img = (ImageView) conertView.findViewById(R.id.img);
			viewHolder.name1 = (TextView) conertView.findViewById(R.id.name1);
			viewHolder.name2 = (TextView) conertView.findViewById(R.id.name2);
			viewHolder.name3 = (TextView) conertView.findViewById(R.id.name3);
			viewHolder.delete = (TextView) conertView.findViewById(R.id.delete);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}
		// Closes a row left swiped open before it is rebound to another item.
		if (viewHolder.horizontalScrollView.getScrollX() != 0) {
			viewHolder.horizontalScrollView.smoothScrollTo(0, 0);
		}

		ViewGroup.LayoutParams lp = viewHolder.img.getLayoutParams();
		// The image is half the screen wide at a 4:3 ratio: on a 1080-pixel screen that is 540
		// wide and 405 high.
		lp.width = ScreenUtils.getScreenWidth(context) / 2;
		lp.height = lp.width * 3 / 4;
		viewHolder.img.setLayoutParams(lp);

		ImageLoader.getInstance().displayImage(list.get(position).SmallPicture,
				viewHolder.img);

		viewHolder.name1.setText(list.get(position).Name);
		viewHolder.name2.setText(list.get(position).CityName + "/"
				+ list.get(position).CarRegTime);
		// Appending "" turns the price into text, so setText never treats it as a resource ID.
		viewHolder.name3.setText(list.get(position).SellingPrice + "");

		conertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isOnTouch = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					ViewHolder holder = (ViewHolder) v.getTag();
					int scrollX = holder.horizontalScrollView.getScrollX();// 获取水平滚动条滚动的距离
					int actionW = holder.contentLayout.getWidth();// 获取内容布局的宽
					// The snap threshold is a fixed 80 pixels, not a share of the delete width:
					// scrollX 79 closes the row and 80 scrolls it open.
					if (scrollX < 80) {
						holder.horizontalScrollView.smoothScrollTo(0, 0);
					} else {
						holder.horizontalScrollView.smoothScrollTo(actionW, 0);
					}
					isOnTouch = true;
					break;
				}
				return isOnTouch;
			}
		});

		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeanCancelCollectionUsedCarRequest requestbean = new BeanCancelCollectionUsedCarRequest();
				// The item object is captured at tap time, so the later remove targets that object
				// even if earlier removals have shifted positions.
				final BeanGetCollectionUsedCarRespon item = list.get(position);
				requestbean.CollectionID = item.ID;
				// The context is passed twice, and the error listener is null, so only successful
				// responses reach this code.
				HttpUtil.getAppManager().requestData(context, context, "UsedCarApi.CancelCollectionUsedCar",
						requestbean, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// The reply is parsed as a BaseBean whose status and msg fields
								// decide what happens next.
								BaseBean<String> reponsebean = JSON.parseObject(
										response, new TypeReference<BaseBean<String>>() {
										});
								// Status 0 means the favorite was cancelled, and that favorite's
								// row is removed and redrawn. Any other status shows the
								// server's msg as a long toast.
								if (reponsebean.status == 0) {
									// 取消收藏成功
									list.remove(item);
									// Redraws the rows after the removal.
									notifyDataSetChanged();
								}else {
									Toast.makeText(context,reponsebean.msg, Toast.LENGTH_LONG).show();
								}
							}
						}, null);
			}
		});

		return conertView;
	}

	public class ViewHolder {
		HorizontalScrollView horizontalScrollView;
		LinearLayout contentLayout;
		ImageView img;
		TextView name1;
		TextView name2;
		TextView name3;
		TextView delete;
	}

	@Override
	public void setData(List<BeanGetCollectionUsedCarRespon> list, Context context) {
		// Calls notifyDataSetChanged itself, so the new data shows at once without the caller
		// having to refresh.
		this.list = list;
		this.context = context;
		notifyDataSetChanged();
	}

}
