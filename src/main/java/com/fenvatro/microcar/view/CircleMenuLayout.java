/*
 * Lays out a square menu whose item views sit evenly on a circle, starting at the top and going
 * clockwise, with the child whose id is id_circle_menu_item_center placed in the middle.
 * setMenuItemIconsAndTexts inflates one item per icon. onMeasure sizes every child as a fixed
 * fraction of the square's side, and onLayout places each item by its order among the non-center
 * children. Clicks on items and on the center go to the single stored listener.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;

/**
 * 圆形菜单：菜单项均匀排在一个圆上，从正上方起顺时针；布局里 id 为 id_circle_menu_item_center 的子控件放在圆心
 */
public class CircleMenuLayout extends ViewGroup {

	/** 菜单项边长占整个控件边长的比例 */
	private static final float ITEM_RATIO = 1 / 4f;
	/** 圆心控件边长占整个控件边长的比例 */
	private static final float CENTER_RATIO = 1 / 3f;

	/**
	 * Read at click time by both the item and center handlers, so replacing it later also changes
	 * where earlier-created items report.
	 */
	private OnMenuItemClickListener mOnMenuItemClickListener;

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
		// The center view is looked up only now, so it must already be a child (for example from
		// the layout file) when the listener is set; otherwise center clicks are never wired.
		View center = findViewById(R.id.id_circle_menu_item_center);
		if (center != null) {
			center.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.itemCenterClick(v);
					}
				}
			});
		}
	}

	/**
	 * 设置菜单项的图标和文字，两个数组按下标一一对应，先去掉原有的菜单项
	 */
	public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
		// Walks backwards so that removing a child does not shift the indexes still to be visited;
		// the center child is kept.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
				removeViewAt(i);
			}
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// texts is indexed with the same i, so it must have at least as many entries as resIds.
		for (int i = 0; i < resIds.length; i++) {
			// Captured per item so each click reports its own index in resIds, with 0 for the top
			// item.
			final int pos = i;
			View item = inflater.inflate(R.layout.circle_menu_item, this, false);
			((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).setImageResource(resIds[i]);
			TextView text = (TextView) item.findViewById(R.id.id_circle_menu_item_text);
			text.setText(texts[i]);
			// An empty string hides the label and leaves only the icon.
			text.setVisibility(texts[i].length() == 0 ? View.GONE : View.VISIBLE);
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// With an unspecified height, such as inside a vertical scroll, the width alone decides
		// the side; otherwise the smaller of the two keeps the square inside both bounds.
		int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
		setMeasuredDimension(side, side);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float ratio = child.getId() == R.id.id_circle_menu_item_center ? CENTER_RATIO : ITEM_RATIO;
			// Example: a side of 400 gives items of 100 by 100 and a center of 133 by 133.
			int spec = MeasureSpec.makeMeasureSpec((int) (side * ratio), MeasureSpec.EXACTLY);
			child.measure(spec, spec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int side = getMeasuredWidth();
		int items = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
				items++;
			}
		}
		// 菜单项中心所在圆的半径：留出半个菜单项，不出边
		float radius = side / 2f - side * ITEM_RATIO / 2f;
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			float cx = side / 2f;
			float cy = side / 2f;
			if (child.getId() != R.id.id_circle_menu_item_center) {
				// Angles start at -90 degrees (straight up) and step by 360/items. With 4 items
				// and a side of 400 the radius is 150, so item 0 is centred at (200, 50) and item
				// 1 at (350, 200). items is never zero here, because this branch runs only for a
				// non-center child.
				double angle = Math.toRadians(-90 + 360.0 * index / items);
				cx += radius * Math.cos(angle);
				cy += radius * Math.sin(angle);
				index++;
			}
			// Centres each child on (cx, cy) using its measured size; the center child keeps cx =
			// cy = side/2.
			int left = Math.round(cx - w / 2f);
			int top = Math.round(cy - h / 2f);
			child.layout(left, top, left + w, top + h);
		}
	}
}
