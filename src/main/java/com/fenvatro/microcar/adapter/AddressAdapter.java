/*
 * Shows a list of delivery addresses, each with name, phone, full address and a default marker.
 * Each row has delete and edit actions that report the row's position to listeners set from
 * outside. Rows come from the adapter's own list, which NotifySetDataChange refills by copying.
 */
package com.fenvatro.microcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.respon.bean.BeanGetAddressListRespon;
import com.fenvatro.microcar.view.OnDeleteListioner;
import com.fenvatro.microcar.view.OnEditListioner;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private OnDeleteListioner mOnDeleteListioner;
    private OnEditListioner mOnEditListioner;
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until NotifySetDataChange is called.
     */
    private List<BeanGetAddressListRespon> nlist = new ArrayList<BeanGetAddressListRespon>();
    private boolean delete = false;
    private boolean edit = false;

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isEdit() {
        return edit;
    }

    // The passed list is not used; data arrives through NotifySetDataChange.
    public AddressAdapter(Context context, List<BeanGetAddressListRespon> list) {
        this.mContext = context;
    }

    public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

    public void setOnEditListioner(OnEditListioner mOnEditeListioner) {
        this.mOnEditListioner = mOnEditeListioner;
    }

    @Override
    public int getCount() {
        return nlist.size();
    }

    @Override
    public Object getItem(int pos) {
        return nlist.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return pos;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int pos, View convertView, ViewGroup p) {

        ViewHolder viewHolder = null;
        // Recycled rows reuse their tagged holder, so the lookups only run once per inflated view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);

            viewHolder.tv_User_Name = convertView.findViewById(R.id.tv_User_Name);
            viewHolder.tv_Telephone = convertView.findViewById(R.id.tv_Telephone);
            viewHolder.tv_Address_Content = convertView.findViewById(R.id.tv_Address_Content);
            viewHolder.tv_IsDefault = convertView.findViewById(R.id.tv_IsDefault);
            viewHolder.delete_action = convertView.findViewById(R.id.delete);
            viewHolder.edit_action = convertView.findViewById(R.id.edit);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listeners are rebuilt on every bind so that they capture the current pos. A recycled
        // row therefore reports its new position, not the one it had before. If no listener has
        // been set, clicks are ignored.
        final View.OnClickListener mOnDeleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListioner != null) {
                    mOnDeleteListioner.onDelete(pos);
                }
            }
        };

        final View.OnClickListener mOnEditClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditListioner != null) {
                    mOnEditListioner.onEdit(pos);
                }
            }
        };

        // Visibility is set in both branches because a recycled row may still show the marker from
        // an earlier default address.
        if (nlist.get(pos).IsDefault) {
            viewHolder.tv_IsDefault.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_IsDefault.setVisibility(View.GONE);
        }

        viewHolder.delete_action.setOnClickListener(mOnDeleteClickListener);
        viewHolder.edit_action.setOnClickListener(mOnEditClickListener);

        viewHolder.tv_User_Name.setText(nlist.get(pos).ConsigneeName);
        viewHolder.tv_Telephone.setText(nlist.get(pos).ConsigneeMobileNo);
        // The parts are joined with no separator, so province, city, district and street appear as
        // one continuous string.
        viewHolder.tv_Address_Content.setText(nlist.get(pos).ProvinceName + nlist.get(pos).CityName + nlist.get(pos).DistrictName + nlist.get(pos).Address);

        return convertView;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * need another call. A null argument fails in addAll.
     */
    public void NotifySetDataChange(List<BeanGetAddressListRespon> l) {

        nlist.clear();
        nlist.addAll(l);
        notifyDataSetChanged();

    }


    public static class ViewHolder {
        TextView tv_User_Name, tv_Telephone, tv_Address_Content, delete_action, edit_action;
        ImageView tv_IsDefault;
    }

}
