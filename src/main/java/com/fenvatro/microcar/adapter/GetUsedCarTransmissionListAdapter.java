/*
 * Drives a picker list of items shown by Name. Clicking a row adds a check drawable to its right,
 * then sends the item's Value as "ID" and its Name as "Name" back through setResult with code 2,
 * and finishes the activity. The tag from the constructor picks which activity class the intent
 * names. Tags 1, 2 and 3 all take this path.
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
import com.fenvatro.microcar.activity.member.SubmitVehicleInformationActivity;
import com.fenvatro.microcar.activity.usedcar.AddUsedCarConfigActivity;
import com.fenvatro.microcar.activity.usedcar.EditUsedCarConfigActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTransmissionListRespon;

import java.util.ArrayList;
import java.util.List;

public class GetUsedCarTransmissionListAdapter extends BaseAdapter {
    /**
     * Empty until setData, so getCount starts at 0.
     */
    private List<BeanGetUsedCarTransmissionListRespon> list = new ArrayList<BeanGetUsedCarTransmissionListRespon>();
    private Activity context;

    /**
     * Selects the branch in onClick; never changed after construction.
     */
    private int tag;

    public GetUsedCarTransmissionListAdapter(Activity context, int tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * Keeps the given list by reference and leaves redrawing to the caller, since
     * notifyDataSetChanged is not called here. A null list fails in getCount.
     */
    public void setData(List<BeanGetUsedCarTransmissionListRespon> list) {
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
        // Row ids equal positions, so the same id can name another item after new data is set.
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
                // The drawable gets its minimum size as bounds because setCompoundDrawables draws
                // with the bounds it finds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                gName.setCompoundDrawables(null, null, drawable, null);

                // Result code 2 is what the starting activity sees in onActivityResult, whichever
                // branch runs. Tag 4 or any other value leaves the row checked and the screen open
                // with no result set.
                if (tag == 1) {
                    Intent intent = new Intent(context, AddUsedCarConfigActivity.class);
                    intent.putExtra("ID", list.get(i).Value);
                    intent.putExtra("Name", list.get(i).Name);
                    context.setResult(2, intent);
                    context.finish();
                } else if (tag == 2) {
                    Intent intent = new Intent(context, EditUsedCarConfigActivity.class);
                    intent.putExtra("ID", list.get(i).Value);
                    intent.putExtra("Name", list.get(i).Name);
                    context.setResult(2, intent);
                    context.finish();
                } else if (tag == 3) {
                    Intent intent = new Intent(context, SubmitVehicleInformationActivity.class);
                    intent.putExtra("ID", list.get(i).Value);
                    intent.putExtra("Name", list.get(i).Name);
                    context.setResult(2, intent);
                    context.finish();
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView grandName;//名称

    }
}
