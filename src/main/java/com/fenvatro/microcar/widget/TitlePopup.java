/*
 * A dropdown menu built on a PopupWindow. The constructor inflates a layout with a ListView and
 * binds it to an adapter over mActionItems. addAction appends an item and refreshes the list. show
 * anchors the popup below a view, aligned right. A tap dismisses the popup, then passes the item
 * and its index to the listener.
 */
package com.fenvatro.microcar.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvatro.microcar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右侧的下拉菜单：addAction 加项，show 在按钮下弹出，点中一项回调其位置
 */
public class TitlePopup extends PopupWindow {

	private Context mContext;
	private ListView mListView;
	private List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		this.mContext = context;
		// Focusable and outside-touchable, together with the background set below, let a tap
		// outside the popup dismiss it.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		// The ARGB value 0x00000000 has zero alpha, so the background is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setContentView(LayoutInflater.from(mContext).inflate(R.layout.title_popup, null));
		mListView = (ListView) getContentView().findViewById(R.id.title_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed first. The listener then gets the item at the same index
				// the list reported, which matches mActionItems because the adapter serves that
				// list in order.
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
		// adapter is a field initializer, which Java runs before this constructor body, so it is
		// already set here.
		mListView.setAdapter(adapter);
	}

	/**
	 * 在 view 的下方弹出
	 */
	public void show(View view) {
		// Gravity.RIGHT lines up the popup's right edge with the anchor's right edge, with no
		// extra offset.
		showAsDropDown(view, 0, 0, Gravity.RIGHT);
	}

	public void addAction(ActionItem action) {
		// A null item is ignored. Duplicates are kept, and each shows as its own row.
		if (action != null) {
			mActionItems.add(action);
			adapter.notifyDataSetChanged();
		}
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mActionItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mActionItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is always a TextView made by this method, so the styling below is
			// applied only when a row view is first created.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(mContext);
				textView.setTextColor(mContext.getResources().getColor(R.color.white));
				textView.setTextSize(16);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				int padding = dp(10);
				textView.setPadding(padding, padding, padding * 2, padding);
				textView.setCompoundDrawablePadding(padding);
			}
			ActionItem item = mActionItems.get(position);
			textView.setText(item.mTitle);
			// The shared drawable is given 20 dp bounds on every bind, because
			// setCompoundDrawables draws with the bounds already set.
			item.mDrawable.setBounds(0, 0, dp(20), dp(20));
			textView.setCompoundDrawables(item.mDrawable, null, null, null);
			return textView;
		}
	};

	private int dp(int dp) {
		// Converts dp to pixels, rounding to nearest. At density 1.5, dp(10) gives (int) 15.5 = 15
		// and dp(20) gives 30.
		return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 菜单项的点击
	 */
	public static interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}
}
