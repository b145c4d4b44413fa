/*
 * Displays the lines of an order on the return-request page: name, count, price and thumbnail for
 * each. Recycled rows keep their holder in the view tag.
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

/**
 * 商品退货申请页面
 */
public class ApplyOrderReturnAdapterItem extends MyBaseAdapter<BeanGetMallOrderListRespon.BeanOrderDetail> {


    @Override
    public View getView(int position, View conertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (conertView == null) {
            conertView = LayoutInflater.from(context).inflate(R.layout.applyorderreturn_item, null);
            holder = new ViewHolder();
            holder.tv_count = conertView.findViewById(R.id.tv_count);
            holder.tv_price = conertView.findViewById(R.id.tv_price);
            holder.tv_title = conertView.findViewById(R.id.tv_title);
            holder.iv_image = conertView.findViewById(R.id.imageviewItem2);
            conertView.setTag(holder);
        } else {
            holder = (ViewHolder) conertView.getTag();
        }
        holder.tv_title.setText(list.get(position).GoodsName);
        // Count is shown with an "x" prefix; a count of 2 reads "x2".
        holder.tv_count.setText("x" + list.get(position).Count);
        // SalePrice is shown as stored after the yuan sign; no number formatting is applied.
        holder.tv_price.setText("￥" + list.get(position).SalePrice);
        ImageLoader.getInstance().displayImage(list.get(position).SmallPicture, holder.iv_image);
        return conertView;
    }

    /**
     * Does not call notifyDataSetChanged, so data must be set before the list is shown, or the
     * caller must refresh it.
     */
    @Override
    public void setData(List<BeanGetMallOrderListRespon.BeanOrderDetail> list, Context context) {
        this.list = list;
        this.context = context;
    }

    class ViewHolder {
        TextView tv_price, tv_count, tv_title;
        ImageView iv_image;
    }
}
