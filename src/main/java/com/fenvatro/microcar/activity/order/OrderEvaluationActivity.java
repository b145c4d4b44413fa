/*
 * Shows evaluation lists as three swipeable pages, in the order OthersEvaluationFragment,
 * TenantEvaluationFragment and CarOwnersEvaluationFragment, under a tab bar with a sliding cursor.
 * initTextBar sizes the cursor to one third of the screen width. onPageScrolled then moves the
 * cursor by changing its left margin while the user drags. It measures from currIndex, which
 * onPageSelected keeps equal to the last settled page. The active tab's text gets
 * tabBackgroundColor and the other tabs get base_black, on both tab clicks and page changes.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.FragmentStatePagerAdapter;
import com.fenvatro.microcar.fragment.CarOwnersEvaluationFragment;
import com.fenvatro.microcar.fragment.OthersEvaluationFragment;
import com.fenvatro.microcar.fragment.TenantEvaluationFragment;

import java.util.ArrayList;

/**
 * 评价管理
 */
public class OrderEvaluationActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_Others_evaluation, tv_car_owners_evaluation,
			tv_tenant_evaluation, tv_title;
	private ViewPager pager;
	/**
	 * Bar under the active tab; its parent must be a LinearLayout, because its layout params are
	 * cast to LinearLayout.LayoutParams.
	 */
	private TextView cursor;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Last page reported by onPageSelected; it starts at 0, which matches the page shown first.
	 */
	private int currIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluation);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		iv_back.setOnClickListener(this);
		tv_car_owners_evaluation.setOnClickListener(this);
		tv_Others_evaluation.setOnClickListener(this);
		tv_tenant_evaluation.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("评价管理");
		// The cursor width is set before the pager is built, so the scroll math below uses a third
		// of the screen.
		initTextBar();
		initViewPager();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		pager = (ViewPager) findViewById(R.id.main_pager);
		cursor = (TextView) findViewById(R.id.cursor);
		tv_car_owners_evaluation = (TextView) findViewById(R.id.tv_car_owners_evaluation);
		tv_Others_evaluation = (TextView) findViewById(R.id.tv_Others_evaluation);
		tv_tenant_evaluation = (TextView) findViewById(R.id.tv_tenant_evaluation);
	}

	public void initTextBar() {
		Display currDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		// Integer division; for example, a 1080-pixel-wide display gives a 360-pixel cursor.
		int item_width = dm.widthPixels / 3;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		lp.width = item_width;
		cursor.setLayoutParams(lp);
	}

	public void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new OthersEvaluationFragment());
		fragmentList.add(new TenantEvaluationFragment());
		fragmentList.add(new CarOwnersEvaluationFragment());
		pager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager(), fragmentList));
		pager.setCurrentItem(0);
		// Page 0's tab is colored directly here because the listener is attached only afterwards.
		tv_Others_evaluation.setTextColor(getResources().getColor(
				R.color.tabBackgroundColor));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffsert,
					int positionOffsertPixels) {
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cursor
						.getLayoutParams();
				// Dragging from the current page towards the next one reports position equal to
				// currIndex, so the margin grows by the drag fraction; for example, currIndex 0,
				// width 360 and offset 0.5 give a margin of 180.
				if (currIndex == position) {// 左右两个tab之间
					ll.leftMargin = (int) ((currIndex * cursor.getWidth()) + (cursor
							.getWidth() * positionOffsert));
				} else if (currIndex > position) {// 左边的tab向右滑动
					ll.leftMargin = (int) (currIndex * cursor.getWidth() - cursor
							.getWidth() * (1 - positionOffsert));
				}
				cursor.setLayoutParams(ll);
			}

			@Override
			public void onPageSelected(int position) {
				// currIndex is updated before recoloring, so later scroll callbacks measure from
				// this page.
				currIndex = position;
				switch (position) {
				case 0:
					cleanColor();
					tv_Others_evaluation.setTextColor(getResources().getColor(
							R.color.tabBackgroundColor));
					break;
				case 1:
					cleanColor();
					tv_tenant_evaluation.setTextColor(getResources().getColor(
							R.color.tabBackgroundColor));
					break;
				case 2:
					cleanColor();
					tv_car_owners_evaluation.setTextColor(getResources()
							.getColor(R.color.tabBackgroundColor));
					break;
				}
			}
		});
	}

	// 左右导航栏字体色彩初始化
	private void cleanColor() {
		// Returns all three tabs to base_black; every caller then colors exactly one tab with
		// tabBackgroundColor.
		tv_car_owners_evaluation.setTextColor(getResources().getColor(
				R.color.base_black));
		tv_Others_evaluation.setTextColor(getResources().getColor(
				R.color.base_black));
		tv_tenant_evaluation.setTextColor(getResources().getColor(
				R.color.base_black));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_Others_evaluation:
			// Tab taps color the tab at once and then switch pages; onPageSelected applies the
			// same coloring again when the page actually changes.
			cleanColor();
			tv_Others_evaluation.setTextColor(getResources().getColor(
					R.color.tabBackgroundColor));
			pager.setCurrentItem(0);
			break;
		case R.id.tv_tenant_evaluation:
			cleanColor();
			tv_tenant_evaluation.setTextColor(getResources().getColor(
					R.color.tabBackgroundColor));
			pager.setCurrentItem(1);
			break;
		case R.id.tv_car_owners_evaluation:
			cleanColor();
			tv_car_owners_evaluation.setTextColor(getResources().getColor(
					R.color.tabBackgroundColor));
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
}
