/*
 * 积分使用 page: initView inflates integral_shiyong_fragment with no parent and returns it. The other
 * three init hooks are empty, so the page loads no data and registers no listeners.
 */
package com.fenvatro.microcar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseFragment;

/**
 * 积分使用
 * 
 */
public class Integral_Shiyong_Fragment extends BaseFragment {

	@Override
	public View initView(LayoutInflater inflater) {
		View view = LayoutInflater.from(context).inflate(R.layout.integral_shiyong_fragment, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {

	}

}
