/*
 * Shows the order-cancelled screen with one button. onCreateView inflates the layout, finds the
 * button and registers this fragment as its listener, and a click opens the car selection screen
 * and closes the current activity.
 */
package com.fenvatro.microcar.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvatro.microcar.R;

/**
 * 订单已取消：提示并可重新选车
 */
public class OrderCarCancelFragment extends Fragment implements View.OnClickListener {

	public View view;
	private Button bt_change;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_car_order_cancel, null);
		// initView must run before initEvent, which uses the button it finds.
		initView();
		initEvent();
		return view;
	}

	public void initView() {
		bt_change = (Button) view.findViewById(R.id.change_other_car);
	}

	public void initEvent() {
		bt_change.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_other_car:
			// 重新选车：车辆选择页（ModelQueryConditionActivity）
			Intent intent = new Intent();
			// The target is named by a string, so a renamed or moved activity fails only at
			// runtime.
			intent.setClassName(getActivity(), "com.fenvatro.microcar.activity.home.ModelQueryConditionActivity");
			startActivity(intent);
			// Finishing the host activity removes the cancelled order screen from the back stack.
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
