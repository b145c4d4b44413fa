/*
 * Evaluation tab of the owner's orders that only displays the no_for_data layout. All three init
 * hooks are empty, so it fetches nothing and wires no events.
 */
package com.fenvatro.microcar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseFragment;

/**
 * 车主订单--车主评价
 *
 */
public class CarOwnersEvaluationFragment extends BaseFragment{

	private View view;

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(context).inflate(R.layout.no_for_data, null);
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
