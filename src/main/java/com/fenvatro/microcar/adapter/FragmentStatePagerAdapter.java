/*
 * Feeds a pager from a fixed list of fragments, returning them by position. The class shares the
 * support library's simple name, so the superclass is written with its full package.
 */
package com.fenvatro.microcar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 分页的 Fragment 适配器：按给出的顺序显示每个 Fragment
 */
public class FragmentStatePagerAdapter extends
		android.support.v4.app.FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragmentList;

	public FragmentStatePagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragmentList) {
		super(fm);
		// The list is kept by reference, and its size is the page count.
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
