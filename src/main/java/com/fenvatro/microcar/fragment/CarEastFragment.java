/*
 * Shows the 车东订单 order home page. initView inflates the layout and keeps the title and two link
 * TextViews, initData(Bundle) sets the title, and initEvent makes this fragment the click listener
 * for both links. initView must run before the other hooks, because they dereference the fields it
 * fills.
 */
package com.fenvatro.microcar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.careast.CarRentalActivity;
import com.fenvatro.microcar.activity.careast.OrderTaxiRentalActivity;
import com.fenvatro.microcar.base.BaseFragment;

/**
 * 车东订单首页
 * 
 */
public class CarEastFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * These fields stay null until initView has run.
	 */
	private TextView tv_rentalcar, tv_myorder;
	private View view;
	private TextView tv_title;

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_careast_order, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_rentalcar = (TextView) view.findViewById(R.id.to_rentalcar);
		tv_myorder = (TextView) view.findViewById(R.id.to_myorder);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		tv_title.setText("车东订单");
	}

	@Override
	public void initEvent() {
		tv_rentalcar.setOnClickListener(this);
		tv_myorder.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: to_rentalcar opens CarRentalActivity, to_myorder
		// opens OrderTaxiRentalActivity, and any other id is ignored.
		switch (v.getId()) {
		case R.id.to_rentalcar:
			Intent intent = new Intent(getActivity(),CarRentalActivity.class);
			startActivity(intent);			
			break;
		case R.id.to_myorder:
			Intent intent1 = new Intent(getActivity(), OrderTaxiRentalActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

}
