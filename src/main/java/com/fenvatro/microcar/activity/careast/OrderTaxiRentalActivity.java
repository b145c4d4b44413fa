/*
 * Hosts three order lists in a ViewPager, with a tab strip made of three text views. initViewPager
 * builds one OrderTaxiRentalFragment for each status 0, 1 and 2, and pairs them by index with
 * tv_now_in, tv_completed and tv_Cancelled. Tapping a tab moves the pager to that index. Each page
 * change clears all three tab backgrounds and highlights the matching tab, so the index order in
 * onClick, onPageSelected and the fragment loop must stay the same.
 */
package com.fenvatro.microcar.activity.careast;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 进行中的顺风车
 * 
 * 
 */
public class OrderTaxiRentalActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_back;
	private TextView tv_now_in, tv_completed, tv_Cancelled;
	private ViewPager pager;
	/**
	 * Holds only the arguments of the last fragment built; each loop pass replaces it with a new
	 * one.
	 */
	private Bundle bundle;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_car_rental);

		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化页面控件
	 */
	public void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_Cancelled = (TextView) findViewById(R.id.tv_Cancelled);
		tv_completed = (TextView) findViewById(R.id.tv_completed);
		tv_now_in = (TextView) findViewById(R.id.tv_now_in);
		pager = (ViewPager) findViewById(R.id.order_mall_pager);
	}

	/**
	 * 初始化头标数据
	 */
	public void initData() {
		initViewPager();
	}

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {

		fragmentList = new ArrayList<Fragment>();// 创建Fragment集合，分别为三个不同状态的订单
		int i;
		// Index i becomes the status argument: page 0 gets "0", page 1 gets "1" and page 2 gets
		// "2".
		for (i = 0; i < 3; i++) {// 创建3个fragment

			// A new Bundle on each pass keeps each fragment's status separate instead of all
			// fragments sharing the last value.
			bundle = new Bundle();// 根据不同的status,创建不同数据的订单
			OrderTaxiRentalFragment orderTaxiRentalFragment = new OrderTaxiRentalFragment();// 创建新Fragment
			bundle.putString("status", String.valueOf(i));
			orderTaxiRentalFragment.setArguments(bundle);// 将数据与fragment绑定得到新fragment
			fragmentList.add(orderTaxiRentalFragment);// 讲新fragment存入集合

		}

		FragmentStatePagerAdapter fragmentPagerAdapter = new FragmentStatePagerAdapter(
				getSupportFragmentManager(), fragmentList);
		pager.setAdapter(fragmentPagerAdapter);
		pager.setCurrentItem(0);
		// The page listener is attached after setCurrentItem(0), so the first tab is highlighted
		// by hand here.
		tv_now_in.setBackgroundResource(R.drawable.mall_order_bar_bg);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				switch (arg0) {
				case 0:
					// cleanColor must run first, otherwise the previously selected tab would stay
					// highlighted too.
					cleanColor();
					tv_now_in.setBackgroundResource(R.drawable.mall_order_bar_bg);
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
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * 注册监听器
	 */
	public void initEvent() {
		tv_back.setOnClickListener(this);
		tv_Cancelled.setOnClickListener(this);
		tv_completed.setOnClickListener(this);
		tv_now_in.setOnClickListener(this);

	}

	/**
	 * 监听实现
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		case R.id.tv_now_in:
			// Only moves the pager; the highlight changes in onPageSelected.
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

	/**
	 * 清除颜色
	 */
	@SuppressWarnings("deprecation")
	private void cleanColor() {

		// Resets all three tabs to transparent so that only one is highlighted afterwards.
		tv_now_in
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		tv_Cancelled.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		tv_completed.setBackgroundColor(getResources().getColor(
				R.color.transparent));

	}

}
