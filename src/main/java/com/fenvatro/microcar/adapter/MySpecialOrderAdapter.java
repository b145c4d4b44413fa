/*
 * Shows the user's ride-hailing orders, one row per order, with picture, order number, route,
 * status label and car-use type. setData swaps in the order list, which starts empty, and getView
 * binds each recycled row from it. A row tap starts TaxiOrderDetailActivity with that order's
 * number. The Activity context is kept because startActivity is called on it from the click
 * handler.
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
import com.fenvatro.microcar.activity.careast.TaxiOrderDetailActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialPgOrderListRespon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的专车订单列表
 */
public class MySpecialOrderAdapter extends BaseAdapter {


    private Activity context;
    /**
     * Starts as an empty list, so getCount returns 0 until setData is called.
     */
    private List<BeanGetSpecialPgOrderListRespon> list = new ArrayList<BeanGetSpecialPgOrderListRespon>();

    public MySpecialOrderAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Replaces the reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<BeanGetSpecialPgOrderListRespon> list) {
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
        ViewHolder holder;

        if (conertView == null) {
            conertView = LayoutInflater.from(context).inflate(R.layout.activity_order_car_rental_item, null);
            holder = new ViewHolder();
            holder.iv_car_photo = (ImageView) conertView.findViewById(R.id.car_photo);
            holder.tv_title = (TextView) conertView.findViewById(R.id.tv_title);
            holder.tv_adress = (TextView) conertView.findViewById(R.id.tv_adress);
            holder.tv_value = (TextView) conertView.findViewById(R.id.tv_value);
            holder.tv_collection_count = (TextView) conertView.findViewById(R.id.tv_collection_count);
            holder.tv_is_Recommend = (TextView) conertView.findViewById(R.id.tv_is_Recommend);
            holder.tv_CarNo = (RelativeLayout) conertView.findViewById(R.id.tv_CarNo_rl);
            // These visibilities are the same for every order, so they are set once when the row
            // is inflated and survive recycling.
            holder.tv_CarNo.setVisibility(View.GONE);
            holder.tv_collection_count.setVisibility(View.INVISIBLE);
            holder.tv_is_Recommend.setVisibility(View.VISIBLE);
            conertView.setTag(holder);

        } else {
            holder = (ViewHolder) conertView.getTag();
        }

        // The display options built from the list_automobile drawable are passed with the picture
        // URL.
        ImageLoader.getInstance().displayImage(list.get(position).SmallPicture, holder.iv_car_photo, Contants.getOption(R.drawable.list_automobile));
        holder.tv_title.setText("订单号： " + list.get(position).OrderNo.toString());
        // The route reads as start place, " 至 ", end place, so "A" and "B" give "A 至 B".
        holder.tv_adress.setText(list.get(position).StartPlace.toString() + " 至 " + list.get(position).EndPlace.toString());

        // Only statuses 0, 5, 15, 20 and 25 set a label. Any other value clears the label.
        switch (list.get(position).OrderStatus) {
            case 0:
                holder.tv_is_Recommend.setText("待接驾");
                break;
            case 5:
                holder.tv_is_Recommend.setText("行程开始");
                break;
            case 15:
                holder.tv_is_Recommend.setText("订单取消");
                break;
            case 20:
                holder.tv_is_Recommend.setText("待付车款");
                break;
            case 25:
                holder.tv_is_Recommend.setText("订单完成");
                break;
            default:
                holder.tv_is_Recommend.setText("");
                break;
        }

        // CarUses 1 is labelled 专车 and 2 快车.
        if (list.get(position).CarUses == 1) {
            holder.tv_value.setText("专车");
        } else if (list.get(position).CarUses == 2) {
            holder.tv_value.setText("快车");
        }

        // The click extra key "OrderNo" carries the order number as a string to the detail screen.
        conertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaxiOrderDetailActivity.class);
                intent.putExtra("OrderNo", list.get(position).OrderNo.toString());
                context.startActivity(intent);
            }
        });

        return conertView;
    }

    /** 给控件赋值 */
    class ViewHolder {
        private ImageView iv_car_photo; // 车辆图片
        private TextView tv_title; // 订单号
        private TextView tv_adress;// 起点至终点
        private TextView tv_value;// 用车类型
        private TextView tv_is_Recommend;// 订单状态
        private TextView tv_collection_count;  //收藏
        private RelativeLayout tv_CarNo;    //车牌
    }

}
