/*
 * Fills a picker list with items shown by Name. A click puts a check drawable beside the row's
 * text, then returns the item's Value as "TypeID" and its Name as "TypeName" with result code 4,
 * and closes the activity. The constructor's tag only sets which activity class the intent
 * carries. Tags 1 and 2 are the only ones that return.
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
import com.fenvatro.microcar.activity.usedcar.EditUsedCarActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTypeRespon;

import java.util.ArrayList;
import java.util.List;

public class GetUsedCarTypeAdapter extends BaseAdapter {
    /**
     * Default empty list, so zero rows show before setData.
     */
    private List<BeanGetUsedCarTypeRespon> list = new ArrayList<BeanGetUsedCarTypeRespon>();
    private Activity context;
    /**
     * Chosen once in the constructor and read on each click.
     */
    private int tag;

    public GetUsedCarTypeAdapter(Activity context, int tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * Stores the caller's list as is and does not notify the view. Passing null makes getCount
     * throw.
     */
    public void setData(List<BeanGetUsedCarTypeRespon> list) {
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
        // The position serves as the id.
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
                // Bounds are set to the minimum size because setCompoundDrawables uses them
                // unchanged.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                gName.setCompoundDrawables(null, null, drawable, null);

                // setResult delivers the intent to the activity waiting on startActivityForResult,
                // not to the named class. With any tag other than 1 or 2, clicking only checks the
                // row.
                if (tag == 1) {
                    Intent intent = new Intent(context, AddUsedCarActivity.class);
                    intent.putExtra("TypeID", list.get(i).Value);
                    intent.putExtra("TypeName", list.get(i).Name);
                    context.setResult(4, intent);
                    context.finish();
                }else if (tag == 2){
                    Intent intent = new Intent(context, EditUsedCarActivity.class);
                    intent.putExtra("TypeID", list.get(i).Value);
                    intent.putExtra("TypeName", list.get(i).Name);
                    context.setResult(4, intent);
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
