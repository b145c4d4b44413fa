/*
 * Binds each cart goods entry of an order to a row showing its picture, name, price and quantity.
 * setData supplies the list and context that getView reads, so it must run before the list is
 * drawn. Rows are recycled through a ViewHolder stored in the view tag.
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
import com.fenvatro.microcar.respon.bean.BeanGetPrepayOrderInfoRespon;
import com.fenvatro.microcar.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单详情
 */
public class MallOrderDetailListAdapter extends MyBaseAdapter<BeanGetPrepayOrderInfoRespon.CartGoodsInfo> {

    @Override
    public View getView(int position, View conertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their child views cached once; recycled rows reuse the holder
        // from the tag.
        if (conertView == null) {
            holder = new ViewHolder();
            conertView = LayoutInflater.from(context).inflate(
                    R.layout.mall_order_detail_list_item, null);
            holder.iv_imageviewItem2 = (ImageView) conertView
                    .findViewById(R.id.imageviewItem2);
            holder.tv_count = (TextView) conertView.findViewById(R.id.tv_count);
            holder.tv_title = (TextView) conertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) conertView.findViewById(R.id.tv_price);
            conertView.setTag(holder);
        } else {
            holder = (ViewHolder) conertView.getTag();
        }
        // An empty SalePrice falls back to "0.0", so the row shows "￥0.0" rather than a bare
        // currency sign. "12.5" shows as "￥12.5".
        holder.tv_price.setText("￥"
                + (StringUtil.isEmpty(list.get(position).SalePrice) ? "0.0"
                : list.get(position).SalePrice));
        holder.tv_title.setText(list.get(position).GoodsName);
        // When StringUtil.empty reports the count empty, "0" is used, giving "数量   x0". A count of
        // "3" gives "数量   x3".
        holder.tv_count.setText("数量   x"
                + (StringUtil.empty(list.get(position).Count) == true ? "0"
                : list.get(position).Count));
        holder.tv_title.setText(list.get(position).GoodsName);
        // Universal Image Loader fetches the small picture asynchronously into the row's
        // ImageView. The singleton must already be initialised before this call.
        ImageLoader.getInstance().displayImage(list.get(position).SmallPicture,
                holder.iv_imageviewItem2);
        return conertView;
    }

    /** 给控件赋值 */
    class ViewHolder {
        ImageView iv_imageviewItem2; // 商品图片
        TextView tv_title; // 标题
        TextView tv_price; // 价格
        TextView tv_count;// 数量

    }

    /**
     * 将适配器中的集合和上下文传递
     *
     * @param list
     * @param context
     */
    @Override
    public void setData(List<BeanGetPrepayOrderInfoRespon.CartGoodsInfo> list, Context context) {
        // Only the references are replaced. The caller must call notifyDataSetChanged for a list
        // already on screen to redraw.
        this.list = list;
        this.context = context;
    }

}
