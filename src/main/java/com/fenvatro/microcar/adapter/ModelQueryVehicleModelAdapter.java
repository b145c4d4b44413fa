/*
 * Lists series names and marks the row whose ID equals the stored selection with a check image.
 * Tapping a row stores that ID through slectPosition and then hands the tapped bean and position
 * to the registered CallBack. setCallBack must be called before any tap, because the click handler
 * calls callBack without a null check.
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
import com.fenvatro.microcar.respon.bean.BeanCarVehicleModelRespon;

import java.util.List;

/**
 * @Description(功能介绍)：    车系
 */
public class ModelQueryVehicleModelAdapter extends MyBaseAdapter<BeanCarVehicleModelRespon> {
    /**
     * Selected series ID. It starts at 0, so before any tap only an entry whose ID is 0 is marked.
     */
    private int Id;
    private  CallBack callBack;
    @Override
    public View getView(final int position, View conertView, ViewGroup parent) {
        ViewHolder holder;
        if (conertView == null) {
            conertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_model_query_condition_item, null);
            holder = new ViewHolder();
            holder.iv_condition = (ImageView) conertView
                    .findViewById(R.id.iv_content);
            holder.tv_value = (TextView) conertView
                    .findViewById(R.id.tv_content);
            conertView.setTag(holder);
        } else {
            holder = (ViewHolder) conertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the marker's space, so text stays aligned whether or
        // not a row is selected.
        if(Id==list.get(position).ID){
            holder.iv_condition.setVisibility(View.VISIBLE);
        }else{
            holder.iv_condition.setVisibility(View.INVISIBLE);
        }
        holder.tv_value.setText(list.get(position).Name);
        // A fresh listener is set on every bind so that it captures this bind's position, not the
        // one a recycled row had before.
        conertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slectPosition(list.get(position).ID);
               // Runs after the selection is stored, so the callback sees the new ID already
               // recorded.
               callBack.work(list.get(position),position);
            }
        });
        return conertView;
    }


    @Override
    public void setData(List<BeanCarVehicleModelRespon> list2, Context context) {
        this.context = context;
        this.list = list2;

    }

    /**
     * 记录选中的车系ID
     * @param p 车系ID
     */
    public void slectPosition(int p ) {
        this.Id=p;
        this.setContext(context);
    }

    /** 给控件赋值 */
    class ViewHolder {
        ImageView iv_condition;// 选中标记
        TextView tv_value;
    }
    public void setCallBack(CallBack callBack)
    {
        this.callBack=callBack;
    }
    public   interface CallBack {
        void work(BeanCarVehicleModelRespon bean,int position);
    }
}
