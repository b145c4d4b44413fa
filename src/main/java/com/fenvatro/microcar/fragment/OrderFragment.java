/*
 * Hosts the order screen: three tab labels above a ViewPager. The pager's pages are
 * OrderCarRentalFragment instances with "status" arguments "0", "1" and "2" (in progress,
 * completed, cancelled). Tapping a label moves the pager. Each page change clears every label
 * background and highlights the matching label, which keeps tabs and pages in step. initEvent
 * builds the pager, so it depends on initView having already found these views.
 */
package com.fenvatro.microcar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.FragmentStatePagerAdapter;
import com.fenvatro.microcar.base.BaseFragment;

import java.util.ArrayList;

/**
 * 订单
 * @ClassName: OrderFragment 
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {
	
	private View view;
	private TextView tv_back;//返回按钮
	private TextView tv_now_in;//订单进行中
	private TextView tv_completed;//已完成订单
	private TextView tv_Cancelled;//已取消订单
	private	ViewPager pager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Reassigned for each page in initViewPager, so each child fragment gets its own Bundle.
	 */
	private Bundle bundle;


	@Override
	public void initData() {
		
	}

	/**
	 * 初始化布局
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		
		view= LayoutInflater.from(context).inflate(R.layout.fragment_order, null);
		tv_back=(TextView)view.findViewById(R.id.tv_back);
		tv_Cancelled=(TextView)view.findViewById(R.id.tv_Cancelled);
		tv_completed=(TextView)view.findViewById(R.id.tv_completed);
		tv_now_in=(TextView)view.findViewById(R.id.tv_now_in);
		
		pager=(ViewPager)view.findViewById(R.id.order_mall_pager);
		
		return view;
	}
	
	/**
	 * 隐藏返回按钮
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		tv_back.setVisibility(View.GONE);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 添加各种监听事件
	 */
	@Override
	public void initEvent() {
		
		tv_back.setOnClickListener(this);
		tv_Cancelled.setOnClickListener(this);
		tv_completed.setOnClickListener(this);
		tv_now_in.setOnClickListener(this);
		initViewPager();
	}
	
	/**
	 * 初始化ViewPager
	 */
	public void initViewPager(){
		fragmentList=new ArrayList<Fragment>();
		
		// The page position doubles as the status string, which OrderCarRentalFragment maps to its
		// request codes.
		for (int i = 0; i < 3; i++) {
			String status="";
			bundle=new Bundle();
			OrderCarRentalFragment orderCarRentalFragment=new OrderCarRentalFragment();
			status=String.valueOf(i);
			bundle.putString("status",status);
			orderCarRentalFragment.setArguments(bundle);
			fragmentList.add(orderCarRentalFragment);
		}
		
		pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), fragmentList));
		pager.setCurrentItem(0);
			
		// The page listener is attached after setCurrentItem(0), so the first tab is highlighted
		// here by hand.
		tv_now_in.setBackgroundResource(R.drawable.mall_order_bar_bg);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// cleanColor runs first so that only the selected label keeps the highlight;
				// positions other than 0 to 2 change nothing.
				switch (position) {
				case 0:
					cleanColor();
					tv_now_in.setBackgroundResource(R.drawable.mall_order_bar_bg);
					break;
				case 1:
					cleanColor();
					tv_completed.setBackgroundResource(R.drawable.mall_order_bar_bg);
					break;
				case 2:
					cleanColor();
					tv_Cancelled.setBackgroundResource(R.drawable.mall_order_bar_bg);
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
				
	}
	
	@Override
	public void onClick(View v) {
		// Only moves the pager; the highlight then follows from onPageSelected. tv_back has a
		// listener but no case here, and it is hidden in initData(Bundle).
		switch (v.getId()) {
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
	

	/** 
	* 重置颜色
	*/
	private void cleanColor() {
		// Replaces the drawable background of the previously selected tab with the transparent
		// color resource.
		tv_now_in.setBackgroundColor(getResources().getColor(R.color.transparent));
		tv_Cancelled.setBackgroundColor(getResources().getColor(R.color.transparent));
		tv_completed.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	

	
	
}
