/*
 * Placeholder tenant evaluation page that only inflates the no_for_data layout; its initData and
 * initEvent hooks are all empty.
 */
package com.fenvatro.microcar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseFragment;

public class TenantEvaluationFragment extends BaseFragment {

	private View view;
	
	@Override
	public View initView(LayoutInflater inflater) {
		// The shared no-data layout forms the whole page, so nothing else is shown.
		view=LayoutInflater.from(context).inflate(R.layout.no_for_data, null);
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
