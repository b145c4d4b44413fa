/*
 * Shows goods as rows with a square picture, name, short description and price. The picture size
 * comes from the screen width. Each row's click passes its item to the CallBack set through
 * setCallBack. The shopping icon is looked up into the holder, but nothing in this class binds it.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsListRespon;
import com.fenvatro.microcar.utils.DensityUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsListAdapter extends MyBaseAdapter<BeanGetGoodsListRespon> {

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder th;
		if (conertView == null) {
			th = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mall_item, null);
			th.iv_shangcheng_image = (ImageView) conertView
					.findViewById(R.id.shangcheng_image);
			th.tv_title = (TextView) conertView.findViewById(R.id.tv_title);
			th.tv_price = (TextView) conertView.findViewById(R.id.tv_price);
			th.iv_shopping = (ImageView) conertView.findViewById(R.id.gouwu);
			th.tv_SimpleDesc = (TextView) conertView
					.findViewById(R.id.tv_SimpleDesc);
			conertView.setTag(th);
		} else {
			th = (ViewHolder) conertView.getTag();
		}
		// The picture is resized on every bind to a square of side (screen width - 50) / 2 using
		// integer division. For example, a 1080 px wide window gives (1080 - 50) / 2 = 515 px for
		// both width and height.
		lp = (LinearLayout.LayoutParams) th.iv_shangcheng_image.getLayoutParams();
		lp.width = (DensityUtils.getWindowsWidth(context) - 50) / 2;
		lp.height = (DensityUtils.getWindowsWidth(context) - 50) / 2;
		th.iv_shangcheng_image.setLayoutParams(lp);
		th.tv_title.setText(list.get(position).Name);
		th.tv_SimpleDesc.setText(list.get(position).SimpleDesc);
		// SalePrice is appended after the currency sign exactly as it comes, with no number
		// formatting.
		th.tv_price.setText("￥" + list.get(position).SalePrice);
		// When SmallPicture is empty, a fixed non-empty string is passed to ImageLoader in place
		// of the URL.
		ImageLoader.getInstance().displayImage(
				StringUtil.isEmpty(list.get(position).SmallPicture) ? "dsa"
						: list.get(position).SmallPicture, th.iv_shangcheng_image);
		conertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callBack.work(list.get(position));
			}
		});
		return conertView;
	}

	@Override
	public void setData(List<BeanGetGoodsListRespon> list, Context context) {
		this.context = context;
		this.list = list;
	}

	class ViewHolder {
		ImageView iv_shangcheng_image, iv_shopping;
		TextView tv_title, tv_price, tv_SimpleDesc;
	}
	
	/**
	 * One shared params field is reused by every bind, so it only holds the params of the most
	 * recently bound row.
	 */
	LinearLayout.LayoutParams lp;
	
	private CallBack callBack;

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void work(BeanGetGoodsListRespon item);
	}

}
