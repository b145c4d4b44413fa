/*
 * Horizontal scroll view that moves one page at a time. Fling is disabled, and when a touch ends
 * the view scrolls smoothly to the nearest page. It reports the new page through
 * IDrawerPresenter.dispatchEvent(totalPages, currentPage) only when the page changed.
 * setParameters must be called before snapping does anything.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 按页横向滑动的抽屉：手指抬起时停在最近的一页，页码变了就通过 IDrawerPresenter 通知（总页数，当前页）
 */
public class DrawerHScrollView extends HorizontalScrollView {

	private IDrawerPresenter presenter;
	private int totalPages;
	private int currentPage;
	private int pageWidth;

	public DrawerHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPresenter(IDrawerPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 设置总页数、当前页和每页宽度（像素），并滚到当前页
	 */
	public void setParameters(int totalPages, int currentPage, int pageWidth) {
		this.totalPages = totalPages;
		this.currentPage = currentPage;
		this.pageWidth = pageWidth;
		// Jumps without animation and without notifying the presenter.
		scrollTo(currentPage * pageWidth, 0);
	}

	@Override
	public void fling(int velocityX) {
		// 不自由惯性滑动，抬手时按页停靠
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Lets the parent scroll first, so getScrollX reflects the final move before snapping.
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			snapToPage();
		}
		return handled;
	}

	private void snapToPage() {
		// Snapping is skipped until a positive page count and width have been set.
		if (totalPages <= 0 || pageWidth <= 0) {
			return;
		}
		// Example: a pageWidth of 300 and a scrollX of 460 give 1.53, which rounds to page 2. The
		// page is then clamped to 0..totalPages-1 and the view scrolls to x = 600.
		int page = Math.round(getScrollX() / (float) pageWidth);
		page = Math.max(0, Math.min(totalPages - 1, page));
		smoothScrollTo(page * pageWidth, 0);
		if (page != currentPage) {
			currentPage = page;
			if (presenter != null) {
				presenter.dispatchEvent(totalPages, currentPage);
			}
		}
	}
}
