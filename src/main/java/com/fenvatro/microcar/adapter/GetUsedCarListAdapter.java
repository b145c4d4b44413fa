/*
 * Binds used-car listings to rows. Each row shows the small picture, the name, a line with city,
 * registration year-month and mileage, and the price. Tapping a row opens GetUsedCarDetail with
 * the car's ID. The click listener is set again on every bind, so a recycled row always opens the
 * car it now shows.
 */
package com.fenvatro.microcar.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.usedcar.GetUsedCarDetail;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarListRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 二手车列表的适配器：图片、标题、城市/上牌年月/里程与售价（万）；点一行看这辆车的详情
 */
public class GetUsedCarListAdapter extends MyBaseAdapter<BeanGetUsedCarListRespon> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.getusedcarlistadapter_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name1 = (TextView) convertView.findViewById(R.id.name1);
			holder.name2 = (TextView) convertView.findViewById(R.id.name2);
			holder.name3 = (TextView) convertView.findViewById(R.id.name3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BeanGetUsedCarListRespon bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.SmallPicture, holder.img,
				Contants.getOption(R.drawable.list_automobile));
		holder.name1.setText(bean.Name);
		// Keeps the first seven characters, so a value in the form yyyy-MM-dd gives yyyy-MM. Null,
		// or a value shorter than seven characters, shows nothing.
		String regTime = bean.CarRegTime == null || bean.CarRegTime.length() < 7 ? "" : bean.CarRegTime.substring(0, 7);
		holder.name2.setText(bean.CityName + " / " + regTime + " / "
				+ String.format("%.1f", bean.Mileage / 10000) + "万公里");
		// The price is divided by 10000 and printed with two decimals, so 125000 shows as 12.50万.
		holder.name3.setText(String.format("%.2f", bean.SellingPrice / 10000) + "万");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GetUsedCarDetail.class);
				intent.putExtra("ID", bean.ID);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name1, name2, name3;
	}
}
