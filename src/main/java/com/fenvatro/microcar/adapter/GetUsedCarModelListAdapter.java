/*
 * Lists models by Name for a picker with one fixed outcome. Tapping a row shows a check mark, then
 * returns the item's ID as "ModelID" and its Name as "ModelName" with result code 1, and finishes
 * the activity. This adapter takes no tag, so every click returns a result.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.usedcar.AddUsedCarActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarModelListRespon;

import java.util.ArrayList;
import java.util.List;

public class GetUsedCarModelListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so nothing is drawn before setData.
     */
    private List<BeanGetUsedCarModelListRespon> list = new ArrayList<BeanGetUsedCarModelListRespon>();
    private Activity context;

    public GetUsedCarModelListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Swaps in the caller's list without notifying the view. A null list makes getCount throw.
     */
    public void setData(List<BeanGetUsedCarModelListRespon> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_get_usedcar_brand_item, null);
            holder.grandName = (TextView) view.findViewById(R.id.grand_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final TextView gName = (TextView) view.findViewById(R.id.grand_name);

        gName.setText(list.get(i).Name);
        gName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Drawable drawable = context.getResources().getDrawable(R.drawable.xuanzhong_);
                // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is
                // set first to make the check mark visible.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                gName.setCompoundDrawables(null, null, drawable, null);
                // The class on the intent is not used to route it. setResult passes it to the
                // activity that started this one for a result.
                Intent intent = new Intent(context, AddUsedCarActivity.class);
                intent.putExtra("ModelID", list.get(i).ID);
                intent.putExtra("ModelName", list.get(i).Name);
                context.setResult(1, intent);
                context.finish();
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView grandName;//车型名称

    }
}
