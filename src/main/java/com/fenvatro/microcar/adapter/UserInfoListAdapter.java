/*
 * Shows each bean's Name in a single-text row and passes the bean to the callback when the row is
 * clicked. setData must set both the list and the context before the rows are drawn, and
 * setCallBack must be called before any row is clicked, because the click calls callBack directly.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.respon.bean.BeanUserInfoListRespon;

import java.util.List;

public class UserInfoListAdapter extends MyBaseAdapter<BeanUserInfoListRespon> {
	public interface CallBack {
		void work(BeanUserInfoListRespon mContacts);
	}
	private CallBack callBack;
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder holder;
		if(conertView==null){
			holder=new ViewHolder();
			conertView=LayoutInflater.from(context).inflate(R.layout.activity_userinfo_list_item, null);
			holder.tv_content=(TextView) conertView.findViewById(R.id.tv_content);
			conertView.setTag(holder);
		}else {
			holder=(ViewHolder)conertView.getTag();
		}
		holder.tv_content.setText(list.get(position).Name);
		// A new listener is set on every bind, so a recycled row always reports its current
		// position rather than the one it first showed.
		conertView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				callBack.work(list.get(position));
			}
		});
		return conertView;
	}
	/**
	 * Holds the caller's list object. The caller must call notifyDataSetChanged after replacing
	 * it.
	 */
	public void setData(List<BeanUserInfoListRespon> list, Context context) {
		this.context=context;
		this.list=list;
	}
	class ViewHolder{
		TextView tv_content;
	}
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
}
