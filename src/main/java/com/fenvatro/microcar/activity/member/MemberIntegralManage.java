/*
 * Hosts three points-related fragments (detail, usage and member level) in a ViewPager, with three
 * text tabs above it. Tapping a tab moves the pager to that page. Changing the page, whether by
 * swipe or tap, clears all tab backgrounds and highlights the selected one. The tab order, the
 * list order and the indexes in both switches must match.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.FragmentStatePagerAdapter;
import com.fenvatro.microcar.fragment.Integral_Dengji_Fragment;
import com.fenvatro.microcar.fragment.Integral_Mingxi_Fragment;
import com.fenvatro.microcar.fragment.Integral_Shiyong_Fragment;
import com.fenvatro.microcar.utils.AppManager;

import java.util.ArrayList;

/**
 * 积分管理
 * 
 */
public class MemberIntegralManage extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_back;
	private ArrayList<Fragment> fragmentList;

	private TextView tv_now_in;
	private TextView tv_completed;
	private TextView tv_Cancelled;

	private ViewPager viewpager;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature must be called before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This activity extends FragmentActivity rather than BaseActivity, so it registers itself
		// with the activity stack directly.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.memberintegralmanage);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		tv_now_in = (TextView) findViewById(R.id.tv_now_in);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_completed = (TextView) findViewById(R.id.tv_completed);
		tv_Cancelled = (TextView) findViewById(R.id.tv_Cancelled);
		viewpager = (ViewPager) findViewById(R.id.main_pager);
	}

	private void initData() {
		tv_now_in.setText("积分明细");
		tv_completed.setText("积分使用");
		tv_Cancelled.setText("会员等级");

		// The list index is the page index: 0 is detail, 1 is usage and 2 is member level,
		// matching tv_now_in, tv_completed and tv_Cancelled.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new Integral_Mingxi_Fragment());
		fragmentList.add(new Integral_Shiyong_Fragment());
		fragmentList.add(new Integral_Dengji_Fragment());

		viewpager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// The page listener is attached only after this call, so onPageSelected does not run for
		// the starting page.
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Each case first clears every tab, so exactly one tab keeps the bar drawable
				// after a page change.
				switch (arg0) {
				case 0:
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
	 * Resets all three tabs to transparent, so a previously highlighted tab does not stay marked.
	 */
	private void cleanColor() {
		tv_now_in.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		tv_Cancelled.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		tv_completed.setBackgroundColor(getResources().getColor(
				R.color.transparent));
	}

	private void initEvent() {
		tv_back.setOnClickListener(this);
		tv_Cancelled.setOnClickListener(this);
		tv_completed.setOnClickListener(this);
		tv_now_in.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_now_in:
			// Moving the pager fires onPageSelected, which updates the tab highlight, so the click
			// handler does not change backgrounds itself.
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_completed:
			viewpager.setCurrentItem(1);
			break;
		case R.id.tv_Cancelled:
			viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
}
