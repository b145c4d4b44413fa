/*
 * Shows car-rental orders as three swipeable pages. Each page is an OrderCarRentalFragment that
 * receives a "status" argument of "0", "1" or "2". The tab labels tv_now_in, tv_completed and
 * tv_Cancelled map to pages 0, 1 and 2 in that order. Tapping a label only moves the pager, and
 * the pager's page-selected callback clears every tab background and highlights the matching one.
 * initView must run first, because building the pager and wiring the clicks both use the fields it
 * fills.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.FragmentStatePagerAdapter;
import com.fenvatro.microcar.fragment.OrderCarRentalFragment;

import java.util.ArrayList;

/*
 * 汽车租赁订单管理
 */
public class OrderCarRentalActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_back, tv_Cancelled, tv_completed, tv_now_in;

	private ViewPager pager;

	private Bundle bundle;

	/**
	 * Pages in pager order: index i holds the fragment whose "status" argument is
	 * String.valueOf(i).
	 */
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_car_rental);
		initView();
		initData();
		initEvent();
	}

	public void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_Cancelled = (TextView) findViewById(R.id.tv_Cancelled);
		tv_completed = (TextView) findViewById(R.id.tv_completed);
		tv_now_in = (TextView) findViewById(R.id.tv_now_in);
		pager = (ViewPager) findViewById(R.id.order_mall_pager);
	}

	public void initData() {
		initViewPager();
	}

	public void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < 3; i++) {
			// Each pass creates its own Bundle, so fragment i carries status i; for example, the
			// third pass stores "2".
			bundle = new Bundle();
			OrderCarRentalFragment orderCarRentalFragment = new OrderCarRentalFragment();
			bundle.putString("status", String.valueOf(i));
			orderCarRentalFragment.setArguments(bundle);
			fragmentList.add(orderCarRentalFragment);

		}
		pager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager(), fragmentList));

		pager.setCurrentItem(0);

		// The first tab is highlighted directly because the page-change listener is not attached
		// until the next statement.
		tv_now_in.setBackgroundResource(R.drawable.mall_order_bar_bg);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// Every case first calls cleanColor, so only the tab for the selected page keeps
				// the highlight drawable; for example, index 1 leaves only tv_completed
				// highlighted.
				switch (index) {

				case 0:
					cleanColor();
					tv_now_in
							.setBackgroundResource(R.drawable.mall_order_bar_bg);
					break;
				case 1:
					cleanColor();
					tv_completed
							.setBackgroundResource(R.drawable.mall_order_bar_bg);
					break;
				case 2:
					cleanColor();
					tv_Cancelled
							.setBackgroundResource(R.drawable.mall_order_bar_bg);
					break;
				}
			}
		});
	}

	public void initEvent() {
		tv_back.setOnClickListener(this);
		tv_Cancelled.setOnClickListener(this);
		tv_completed.setOnClickListener(this);
		tv_now_in.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tab taps only change the page, and the highlight is then updated by onPageSelected.
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_now_in:
			pager.setCurrentItem(0);
			break;
		case R.id.tv_completed:
			pager.setCurrentItem(1);
			break;
		case R.id.tv_Cancelled:
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	// 导航栏背景色初始化
	private void cleanColor() {
		// Makes all three tab backgrounds transparent; each caller then puts the highlight
		// drawable on one tab.
		tv_now_in.setBackgroundColor(getResources()
				.getColor(R.color.transparent));
		tv_Cancelled.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		tv_completed.setBackgroundColor(getResources().getColor(
				R.color.transparent));
	}
}
