/*
 * Shows one row per member with the name, the phone number and a background image on the com view
 * chosen by Priority. The list given to the constructor is held without a copy.
 * NotifySetDataChange clears and refills that same object, so the caller's list changes too.
 * getView reuses recycled rows through a ViewHolder stored as the view's tag.
 */
package com.fenvatro.microcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.respon.bean.BaseRemembershipRespon;

import java.util.List;

public class RemembershipAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaseRemembershipRespon> nlist;

	public RemembershipAdapter(Context context, List<BaseRemembershipRespon> pList) {
		this.mContext = context;
		nlist = pList;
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
		return pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_remembership, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_remembership_name);
			holder.com = (TextView) convertView
					.findViewById(R.id.item_remembership_com);
			holder.num= (TextView) convertView
			.findViewById(R.id.item_remembership_num);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Binds data only when pos is inside the list. Otherwise the row is returned with whatever
		// a recycled view already showed.
		if(nlist.size()>pos)
		{
			BaseRemembershipRespon bean=nlist.get(pos);
			holder.name.setText("会员名称："+bean.MemberName);
			holder.num.setText("会员电话："+bean.MobileNo);
			// Only Priority 1 to 4 set a background. A value of 0 or below, or above 4, leaves the
			// background as it was, which on a recycled row is the previous member's level image.
			if (bean.Priority>0) {
				switch (bean.Priority) {
				case 1:
					holder.com.setBackgroundResource(R.drawable.putong);
					break;
				case 2:
					holder.com.setBackgroundResource(R.drawable.huangjin);
					break;
				case 3:
					holder.com.setBackgroundResource(R.drawable.baijin);
					break;
				case 4:
					holder.com.setBackgroundResource(R.drawable.zuanshi);
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}
	public static class ViewHolder {
		TextView com;
		TextView name;
		/**
		 * No view is ever assigned to img in this adapter.
		 */
		TextView img;
		TextView num;
	}
	/**
	 * Clears the held list, then copies the new items into it. If the argument is the same list
	 * object, it is left as it is and only the view is refreshed.
	 */
	public void NotifySetDataChange(List<BaseRemembershipRespon>  nlist) {
		if (this.nlist != nlist) {
			this.nlist.clear();
			this.nlist.addAll(nlist);
		}
		notifyDataSetChanged();
	}
	
}
