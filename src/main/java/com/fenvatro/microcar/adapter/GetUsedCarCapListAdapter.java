/*
 * Backs a single-choice picker list whose rows each show an item's Name. Tapping a row puts a
 * check drawable at the right of that row's text, packs the item's ID and Name into an intent,
 * sets it as the hosting activity's result with code 1, and closes the activity. The tag given at
 * construction only picks which activity class is set on that intent. Tags 1, 2 and 3 each return
 * a result; any other tag leaves the screen open with just the row marked.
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
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarCapListRespon;

import java.util.ArrayList;
import java.util.List;

public class GetUsedCarCapListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private List<BeanGetUsedCarCapListRespon> list = new ArrayList<BeanGetUsedCarCapListRespon>();
    private Activity context;

    /**
     * Read in onClick to pick the branch; fixed for the adapter's lifetime.
     */
    private int tag;

    public GetUsedCarCapListAdapter(Activity context, int tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged, so rows change only
     * when the caller refreshes. A null list makes getCount throw.
     */
    public void setData(List<BeanGetUsedCarCapListRespon> list) {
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
        // Ids are positions, so they name a different item after setData swaps in another list.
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

        // The listener reads list.get(i) when the row is clicked, not when it is bound.
        gName.setText(list.get(i).Name);
        gName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Drawable drawable = context.getResources().getDrawable(R.drawable.xuanzhong_);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; unset bounds would give a zero-size check mark.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                gName.setCompoundDrawables(null, null, drawable, null);

                // setResult hands the intent back to whichever activity called
                // startActivityForResult, and the class set on it does not change that. Every
                // branch sends the same extras, with ID taken from the item's ID field, and the
                // same result code 1.
                if (tag == 1) {
                    Intent intent = new Intent(context, AddUsedCarConfigActivity.class);
                    intent.putExtra("ID", list.get(i).ID);
                    intent.putExtra("Name", list.get(i).Name);
                    context.setResult(1, intent);
                    context.finish();
                } else if (tag == 2) {
                    Intent intent = new Intent(context, EditUsedCarConfigActivity.class);
                    intent.putExtra("ID", list.get(i).ID);
                    intent.putExtra("Name", list.get(i).Name);
                    context.setResult(1, intent);
                    context.finish();
                } else if(tag==3){
                    Intent intent = new Intent(context, SubmitVehicleInformationActivity.class);
                    intent.putExtra("ID", list.get(i).ID);
                    intent.putExtra("Name", list.get(i).Name);
                    context.setResult(1, intent);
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
