/*
 * Binds notice or news items to list rows showing a picture, a title and a creation time. setData
 * replaces the list and the context, then refreshes the view. getView reuses inflated rows through
 * a ViewHolder and loads each picture with Universal Image Loader, using display options built
 * from the xinwen drawable.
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
import com.fenvatro.microcar.respon.bean.BeanGetNoticeOrNewsRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 公告、新闻列表：图片、标题、发布时间
 */
public class GetNoticeOrNewsAdapter extends MyBaseAdapter<BeanGetNoticeOrNewsRespon> {

	/** 换上列表和 context 并刷新 */
	public void setData(List<BeanGetNoticeOrNewsRespon> list, Context context) {
		// getView needs this context to inflate rows and this list to read items, so nothing can
		// be drawn before setData runs.
		this.list = list;
		this.context = context;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.getnoticeornewsadapter, null);
			holder = new ViewHolder();
			holder.iv_picture = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanGetNoticeOrNewsRespon bean = list.get(position);
		// The image loads asynchronously. Binding to the same ImageView lets the loader replace
		// the earlier request when a row is recycled.
		ImageLoader.getInstance().displayImage(bean.Picture, holder.iv_picture,
				Contants.getOption(R.drawable.xinwen));
		holder.tv_title.setText(bean.Title);
		holder.tv_time.setText(bean.CreateTime);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_picture;
		TextView tv_title;
		TextView tv_time;
	}
}
