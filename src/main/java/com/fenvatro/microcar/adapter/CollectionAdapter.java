/*
 * Shows favourited items as swipe-to-delete rows. Each row's content is widened to the window
 * width inside a HorizontalScrollView, so the delete button lies off-screen to the right until the
 * row is swiped. When the finger lifts, the row snaps fully open or fully closed. Tapping delete
 * passes the item and its position to the registered CallBack, which does the actual removal.
 * setType chooses which price field the rows show.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.respon.bean.BeanCollectionRespon;
import com.fenvatro.microcar.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	List<BeanCollectionRespon> list;
	Context context;
	/**
	 * 1 shows Price; any other value, including the default 0, shows SalePrice.
	 */
	int type = 0;
	private CallBack callBack;

	public CollectionAdapter(List<BeanCollectionRespon> list, Context context) {
		this.list = list;
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_collection_item, null);
			holder = new ViewHolder(convertView);
			// Widening the content to the window width is what pushes the delete button past the
			// visible edge so that only a swipe reveals it.
			ViewGroup.LayoutParams lp = holder.contentLayout.getLayoutParams();
			lp.width = DensityUtils.getWindowsWidth(context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.size() >= position) {
			BeanCollectionRespon entityu = list.get(position);
			holder.tv_title.setText(entityu.Name);
			if (type == 1) {
				holder.tv_price.setText("价格: " + String.valueOf(entityu.Price));
			} else {
				holder.tv_price.setText("价格: " + entityu.SalePrice);
			}
			holder.tv_collection_count.setText("收藏数: " + String.valueOf(entityu.FavCount));
			// Null or empty picture URLs fall back to the bundled no_picture image instead of
			// leaving a recycled row's old image.
			if (entityu.Picture != null && !entityu.Picture.equals("")) {
				ImageLoader.getInstance().displayImage(entityu.Picture, holder.Collectio_picture);
			} else {
				holder.Collectio_picture.setImageResource(R.drawable.no_picture);
			}
			// A recycled row may have been left swiped open, so it is scrolled shut before showing
			// new data.
			if (holder.horizontalScrollView.getScrollX() != 0) {
				holder.horizontalScrollView.smoothScrollTo(0, 0);

			}
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Needs setCallBack to have been called; the adapter itself never removes the
					// item.
					callBack.work(list.get(position), position);
				}
			});
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only the finger-lift is consumed; other actions return false and pass
					// through, so the scroll view still scrolls during the drag.
					boolean isOnTouch = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						ViewHolder holder = (ViewHolder) v.getTag();
						int scrollX = holder.horizontalScrollView.getScrollX();// 获取水平滚动条滚动的距离
						int actionW = holder.tv_delete.getWidth();// 获取删除控件的宽
						// Snaps at half the delete width: with a 120-pixel button, scrollX 50 is
						// under 60 and closes the row, while 70 opens it by scrolling to 120.
						if (scrollX < actionW / 2) {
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
		}
		return convertView;
	}

	class ViewHolder {
		public ViewHolder(View layout) {
			horizontalScrollView = (HorizontalScrollView) layout.findViewById(R.id.horizontalScrollView);
			contentLayout = (LinearLayout) layout.findViewById(R.id.contentLayout);
			tv_delete = (TextView) layout.findViewById(R.id.delete_address);
			tv_title = (TextView) layout.findViewById(R.id.collectio_name);
			tv_price = (TextView) layout.findViewById(R.id.collectio_price);
			tv_collection_count = (TextView) layout.findViewById(R.id.collectio_num);
			Collectio_picture = (ImageView) layout.findViewById(R.id.Collectio_picture);
		}

		HorizontalScrollView horizontalScrollView;
		LinearLayout contentLayout;
		TextView tv_delete;
		TextView tv_collection_count, tv_title, tv_price;
		ImageView Collectio_picture;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void work(BeanCollectionRespon bean, int position);
	}

	/**
	 * Affects rows drawn after the next redraw, because getView reads type each time it binds a
	 * row.
	 */
	public void setType(int type) {
		this.type = type;
	}

}
