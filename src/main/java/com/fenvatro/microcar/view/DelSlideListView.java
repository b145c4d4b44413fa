/*
 * ListView whose rows reveal their last child on a left swipe and hide it on a right swipe or a
 * tap, with at most one row open. onTouchEvent decides on the first move that is longer than the
 * touch slop and more horizontal than vertical. It then cancels the list's own scrolling for the
 * rest of that gesture. open and close share openView as their only state and report closing
 * through OnDeleteListioner.onBack.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 可侧滑的列表：向左滑动一行，显示这一行最后一个子视图（删除、编辑按钮）；向右滑动或点一下收起。
 * 同一时间只展开一行。
 */
public class DelSlideListView extends ListView {

	private OnDeleteListioner deleteListioner;
	private ListViewonSingleTapUpListenner singleTapUpListenner;
	/**
	 * Minimum travel in pixels before a move counts as a swipe, taken from the device's
	 * ViewConfiguration.
	 */
	private final int touchSlop;
	private float downX, downY;
	/**
	 * Adapter position under the finger at ACTION_DOWN, or INVALID_POSITION when the touch starts
	 * outside any row.
	 */
	private int downPosition = INVALID_POSITION;
	private boolean sliding;
	/** 正在显示的按钮 */
	private View openView;

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDeleteListioner(OnDeleteListioner deleteListioner) {
		this.deleteListioner = deleteListioner;
	}

	public void setSingleTapUpListenner(ListViewonSingleTapUpListenner singleTapUpListenner) {
		this.singleTapUpListenner = singleTapUpListenner;
	}

	/**
	 * 编辑或删除之后收起展开的一行
	 */
	public void editItem() {
		// Hides the row without calling onBack; close() adds that call.
		if (openView != null) {
			openView.setVisibility(View.GONE);
			openView = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Example: with a slop of 16 px, a move of dx = -30, dy = 10 counts as a left swipe,
			// while dx = -30, dy = 40 is left to the list as scrolling.
			if (!sliding && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				sliding = true;
				if (dx < 0) {
					open(downPosition);
				} else {
					close();
				}
				// 列表自身不再处理这次滑动
				MotionEvent cancel = MotionEvent.obtain(ev);
				// The copy is sent to the list itself so it drops its pressed and scrolling state;
				// recycling it afterwards returns the obtained event to the pool.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// Every later move of a swipe is consumed here, so the list never scrolls during it.
			if (sliding) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Ending a swipe consumes the up event, so it is not delivered as an item click.
			if (sliding) {
				sliding = false;
				return true;
			}
			if (openView != null) {
				// 有展开的行时，点一下只收起
				close();
				return true;
			}
			// Called only for a tap that neither ended a swipe nor closed an open row; the list
			// still handles the up event afterwards.
			if (singleTapUpListenner != null) {
				singleTapUpListenner.onSingleTapUp();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void open(int position) {
		// The listener can stop a row from opening by returning false from isCandelete.
		if (position == INVALID_POSITION
				|| (deleteListioner != null && !deleteListioner.isCandelete(position))) {
			return;
		}
		// Closing first keeps at most one row open, and onBack fires for the row that was open
		// before.
		close();
		// getChildAt takes a visible index, so the adapter position is offset by the first visible
		// position.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
			ViewGroup group = (ViewGroup) row;
			openView = group.getChildAt(group.getChildCount() - 1);
			openView.setVisibility(View.VISIBLE);
		}
	}

	private void close() {
		if (openView != null) {
			editItem();
			if (deleteListioner != null) {
				deleteListioner.onBack();
			}
		}
	}
}
