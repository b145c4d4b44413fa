/*
 * Lists car return locations with name, price and address. Tapping a row sends the chosen location
 * back to the screen that opened this one and finishes the activity. The tag passed in the
 * constructor decides which result code and extras are returned.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.order.CarSubmitOrderActivity;
import com.fenvatro.microcar.activity.order.ChooseCarBackWayActivity;
import com.fenvatro.microcar.respon.bean.BeanGetPartnerListRespon;

import java.util.ArrayList;
import java.util.List;

/**
 * 退车地点适配器
 */
public class CarBackPlaceAdapter extends BaseAdapter {

    private Activity context;
    private List<BeanGetPartnerListRespon> list = new ArrayList<>();
    private int tag;//退车地点页面标记，1代表从提交订单页面跳转而来 ，2代表从退还方式页面跳转而来

    public CarBackPlaceAdapter(Activity context, int tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * Keeps the caller's list by reference and does not redraw; callers must call
     * notifyDataSetChanged themselves.
     */
    public void setData(List<BeanGetPartnerListRespon> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled only when a new row is inflated; recycled rows swap it for the
        // one stored in their tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_backplace_item, null);
            holder.tv_back_name = convertView.findViewById(R.id.back_name);
            holder.tv_back_price = convertView.findViewById(R.id.back_price);
            holder.tv_back_address = convertView.findViewById(R.id.back_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_back_name.setText(list.get(position).Name);
        holder.tv_back_price.setText(list.get(position).Money);
        holder.tv_back_address.setText(list.get(position).Address);

        // The listener covers the whole row and captures position, so the tap returns the location
        // that is drawn there.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tag 1 returns result code 1 with ID, price and address. Tag 2 returns code 2
                // with ID and address only. Any other tag makes the tap do nothing.
                if (tag == 1) {
                    Intent intent = new Intent(context, CarSubmitOrderActivity.class);
                    intent.putExtra("returnAddressID", list.get(position).ID);
                    intent.putExtra("returnCarPrice", list.get(position).Money);
                    intent.putExtra("returnAddress", list.get(position).Address);
                    // The intent reaches the activity that started this one for a result, where
                    // the code tells it which extras to read.
                    context.setResult(1, intent);
                    context.finish();

                } else if (tag == 2) {
                    Intent intent = new Intent(context, ChooseCarBackWayActivity.class);
                    intent.putExtra("returnAddressID", list.get(position).ID);
                    intent.putExtra("returnAddress", list.get(position).Address);
                    context.setResult(2, intent);
                    context.finish();
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_back_name;
        private TextView tv_back_price;
        private TextView tv_back_address;
    }
}
