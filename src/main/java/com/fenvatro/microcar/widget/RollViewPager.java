/*
 * A ViewPager of remotely loaded images that moves one page on every ROLL_DELAY and wraps from the
 * last page to the first, highlighting the matching indicator dot. setUriList installs an adapter
 * for the list. startRoll schedules a self-reposting task on the main-thread handler. Touches
 * pause that task and restart it. Detaching from the window cancels it. Dots and pages share
 * indexes: dot i goes with page i.
 */
package com.fenvatro.microcar.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvatro.microcar.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告图：每隔几秒换下一张，到最后一张后回到第一张；下面的小圆点跟着当前页变化；
 * 手指按住时停止轮播，点一张图回调 OnPagerClickCallback
 */
public class RollViewPager extends ViewPager {

	/** 每张图停留的时间（毫秒） */
	public static final int ROLL_DELAY = 4000;

	/**
	 * Indicator views supplied by the caller; each one gets dotFocus or dotNormal as its
	 * background resource.
	 */
	private List<View> dotList;
	private int dotFocus, dotNormal;
	private OnPagerClickCallback onPagerClickCallback;
	private List<String> uriList = new ArrayList<String>();
	private Handler handler = new Handler();
	/**
	 * Set only by startRoll and never cleared in this class. It keeps touches from starting the
	 * roll before startRoll has been called.
	 */
	private boolean rolling;
	private DisplayImageOptions options;

	/**
	 * The task reposts itself, so it keeps running until its callbacks are removed. With three
	 * images the pages go 0, 1, 2, 0. With one image or none it only reschedules.
	 */
	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (uriList.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % uriList.size());
			}
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public RollViewPager(Context context, List<View> dotList, int dotFocus,
			int dotNormal, OnPagerClickCallback onPagerClickCallback) {
		super(context);
		this.dotList = dotList;
		this.dotFocus = dotFocus;
		this.dotNormal = dotNormal;
		this.onPagerClickCallback = onPagerClickCallback;
		// The same placeholder is shown while loading, for an empty URI and on failure; loaded
		// images are cached in memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.info_photo_img)
				.showImageForEmptyUri(R.drawable.info_photo_img)
				.showImageOnFail(R.drawable.info_photo_img)
				.cacheInMemory(true).build();
		// Keeps the dots in step with both manual swipes and automatic moves.
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setUriList(List<String> uriList) {
		this.uriList = uriList;
		// A new adapter is set each time, so the pages are rebuilt for the new list. The dots are
		// then set for the current page at once, without waiting for a page change.
		setAdapter(new RollAdapter());
		showDot(getCurrentItem());
	}

	/** 开始轮播（再调用一次会重新计时） */
	public void startRoll() {
		rolling = true;
		// Removing the task first keeps at most one pending. Repeated calls therefore restart the
		// delay instead of stacking extra advances.
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, ROLL_DELAY);
	}

	private void showDot(int position) {
		for (int i = 0; i < dotList.size(); i++) {
			dotList.get(i).setBackgroundResource(i == position ? dotFocus : dotNormal);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 按住时不轮播，松开后重新计时
		if (rolling) {
			// A press cancels the pending advance, and a release or cancel restarts the full
			// delay, so a page does not move while the finger is down.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(rollTask);
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
				startRoll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the pending task so the handler stops posting to this view once it leaves the
		// window.
		handler.removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return uriList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page gets a new ImageView stretched to fill it; the click callback receives the
			// captured page position.
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onPagerClickCallback != null) {
						onPagerClickCallback.onPagerClick(position);
					}
				}
			});
			ImageLoader.getInstance().displayImage(uriList.get(position), image, options);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView that instantiateItem returned, which is what
			// isViewFromObject compares against.
			container.removeView((View) object);
		}
	}

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}
}
