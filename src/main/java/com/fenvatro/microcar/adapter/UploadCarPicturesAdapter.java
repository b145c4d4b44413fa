/*
 * Shows a list of bitmaps, each with a delete control. Tapping delete removes that bitmap from the
 * held list and redraws. setData holds the caller's list object, so deletions also change the
 * caller's list.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;

import java.util.ArrayList;
import java.util.List;

public class UploadCarPicturesAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bitmap> nlist = new ArrayList<Bitmap>();
	private Holder holder;
	public UploadCarPicturesAdapter(Context context) {
		this.mContext=context;
	}

	public void setData(List<Bitmap> pList){
		nlist=pList;
	}
	public int getCount() {
		return nlist.size();
	}

	public Object getItem(int position) {
		return nlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// holder is a single field shared by every row. A new Holder is made only when no recycled
		// view is passed in, and its fields are overwritten on every call.
		if (convertView == null) {
			holder = new Holder();
		}
		// Inflates a new row on every call, even when a recycled convertView exists.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.upload_car_pictures_item, null);

		holder.iv_carimg = (ImageView) convertView
				.findViewById(R.id.car_img);
		holder.delete_carimg = (TextView) convertView
				.findViewById(R.id.car_img_delete);
		holder.iv_carimg.setImageBitmap(nlist.get(position));
		holder.delete_carimg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Removes by the position captured at bind time. For example, deleting index 1 of
				// three items moves the old index 2 to index 1. notifyDataSetChanged rebinds the
				// rows so each listener gets its new position.
				nlist.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class Holder {
		ImageView iv_carimg;
		TextView delete_carimg;
	}
}
