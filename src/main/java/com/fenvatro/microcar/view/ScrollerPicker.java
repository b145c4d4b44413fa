/*
 * Vertical wheel that draws a list of strings around a centre band and changes the selection as
 * the finger drags. onTouchEvent adds the drag to offset and moves selected one row each time
 * offset passes half a row. onDraw places every item relative to selected plus offset. Lifting the
 * finger clears offset and reports endSelect. Subclasses supply the strings through setItems.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，松手时停在最近的一项并通知 endSelect。
 * 省、市、区三个选择器共用。
 */
public abstract class ScrollerPicker extends View {

	public interface OnSelectListener {
		/** 停止滚动时选中的一项 */
		void endSelect(int id, String text);

		/** 滚动中经过的一项 */
		void selecting(int id, String text);
	}

	/** 显示的行数 */
	private static final int ITEM_NUMBER = 5;

	private List<String> items = new ArrayList<String>();
	/**
	 * Index into items, kept within 0..items.size()-1, and 0 when items is empty.
	 */
	private int selected;
	/**
	 * Pixel distance the wheel is drawn away from its resting position; reset to 0 on release.
	 */
	private float offset;
	private float lastY;
	private boolean enable = true;
	/**
	 * Row height of 40 dp in pixels, for example 80 px at density 2, which makes the view 400 px
	 * tall for five rows.
	 */
	private final float unitHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener onSelectListener;

	public ScrollerPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		unitHeight = 40 * context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	protected void setItems(List<String> items) {
		this.items = items;
		setDefault(0);
	}

	/** 选中第 index 项（不通知） */
	public void setDefault(int index) {
		// Clamps into range; with an empty list, min gives -1 and max brings it back to 0.
		selected = Math.max(0, Math.min(index, items.size() - 1));
		offset = 0;
		announce();
		invalidate();
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** 读屏时念出选中的一项 */
	private void announce() {
		// The content description follows the selection for accessibility services.
		setContentDescription(items.isEmpty() ? null : items.get(selected));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (unitHeight * ITEM_NUMBER));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled or empty lets the touch go to other views.
		if (!enable || items.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int before = selected;
			// Example with 80 px rows: dragging down 50 px makes offset 50, which passes 40, so
			// selected moves up one row and offset becomes -30, keeping the drawn text under the
			// finger. At the first and last item the loops stop and offset keeps growing.
			while (offset > unitHeight / 2 && selected > 0) {
				selected--;
				offset -= unitHeight;
			}
			while (offset < -unitHeight / 2 && selected < items.size() - 1) {
				selected++;
				offset += unitHeight;
			}
			// selecting fires only when the row actually changed during this move.
			if (selected != before) {
				announce();
				if (onSelectListener != null) {
					onSelectListener.selecting(selected, items.get(selected));
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps back to the selected row without animation.
			offset = 0;
			invalidate();
			if (onSelectListener != null) {
				onSelectListener.endSelect(selected, items.get(selected));
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - unitHeight / 2, getWidth(), centerY - unitHeight / 2, paint);
		canvas.drawLine(0, centerY + unitHeight / 2, getWidth(), centerY + unitHeight / 2, paint);
		for (int i = 0; i < items.size(); i++) {
			// Rows lying more than one row outside the view are skipped.
			float y = centerY + (i - selected) * unitHeight + offset;
			if (y < -unitHeight || y > getHeight() + unitHeight) {
				continue;
			}
			boolean current = i == selected;
			paint.setTextSize(unitHeight * (current ? 0.45f : 0.38f));
			paint.setColor(!enable ? Color.LTGRAY : current ? Color.parseColor("#F08300")
					: Color.GRAY);
			// Moving the baseline down by a third of the text size roughly centres the text on y.
			canvas.drawText(items.get(i), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}
}
