/*
 * Lists SortModel entries grouped by their sort letter and acts as a SectionIndexer. A row shows
 * its letter header only when it is the first row whose sort letter matches. Its name is drawn red
 * when it equals the city passed to setData, and a marker image appears when its ID equals Id. A
 * click stores that ID through slectPosition and then passes the model to callBack. setCallBack
 * must therefore be called before any row is clicked.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.request.bean.SortModel;

import java.util.List;

/**
 * 按首字母分组的列表适配器
 */
public class SortAdapter extends MyBaseAdapter<SortModel> implements SectionIndexer{
	private String city;
	public interface CallBack {
		void work(SortModel mContacts);
	}
	private CallBack callBack;
	public View getView(final int position, View conertView, ViewGroup parent) {
		final ViewHolder holder;
		if(conertView==null){
			conertView=LayoutInflater.from(context).inflate(R.layout.sort_listview_item, null);
			holder=new ViewHolder();
			holder.tvTitle=(TextView) conertView.findViewById(R.id.title);
			holder.tvLetter=(TextView) conertView.findViewById(R.id.catalog);
			holder.iv_condition = (ImageView) conertView.findViewById(R.id.iv_content);
			conertView.setTag(holder);
		}else {
			holder=(ViewHolder)conertView.getTag();
		}
		//取当前位置首字母的分类
		int section = getSectionForPosition(position);
		//判断此位置是否为该首字母的第一项
		if(position== getPositionForSection(section)){
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(list.get(position).getSortLetters());
		}else {
			holder.tvLetter.setVisibility(View.GONE); 
		}
		
	   // Matches by name text. With no city set, every row gets the default blue.
	   if (city != null && city.equals(list.get(position).getName())) {
		   holder.tvTitle.setTextColor(Color.RED);
	   }else{
		   holder.tvTitle.setTextColor(Color.parseColor("#336598"));
	   }
	   
		holder.tvTitle.setText(list.get(position).getName());
		// Id starts at 0, so before any click a row whose ID is 0 shows the marker.
		if (Id==list.get(position).getID()) {
			holder.iv_condition.setVisibility(View.VISIBLE);
		}else{
			holder.iv_condition.setVisibility(View.INVISIBLE);
		}
		
		conertView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    slectPosition(list.get(position).getID());
				callBack.work(list.get(position));
			}
		});
		
		return conertView;
	}
	
	private int Id;

	public void slectPosition(int position) {
		this.Id = position;
		setContext(context);
	}
	
	public void setData(java.util.List<SortModel> list, Context context) {
		this.context=context;
		this.list=list;
	}
	
	public void setData(List<SortModel> list , Context context,String city) {
		this.context=context;
		this.list=list;
		this.city = city;
	}
	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, for example 'A' gives 65.
		// The header check above finds a match only when this letter is already upper case,
		// because getPositionForSection compares the upper-cased letter.
		return list.get(position).getSortLetters().charAt(0);
	}
	/**
	 * 根据首字母的char值获取其第一次出现的位置，找不到时返回-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan that returns the first matching index. It runs once for every row bound,
		// so binding cost grows with the list size.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	public Object[] getSections() {
		// Returns null, so no section labels are offered to a fast-scroll index.
		return null;
	}
	class ViewHolder{
		TextView tvTitle;
		TextView tvLetter;
		ImageView iv_condition ;
	}
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
}
