/*
 * "More" filter panel with two rows that each open SeclectCondition for a result, plus a confirm
 * button. The host activity receives those results and passes the chosen bean to setTextView,
 * which stores its number and shows its name. Confirm then reports car age, transmission and a
 * label through OnSelectListener.getValue, using 0 for anything not chosen.
 */
package com.fenvatro.microcar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.usedcar.SeclectCondition;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.myinterface.OnSelectListener;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTransmissionListRespon;

/**
 * 二手车筛选面板"更多"：车龄与变速箱各在 SeclectCondition 中选择，结果由页面交给 setTextView，
 * 点确定后回传车龄（年，0 为不限）、变速箱的 Value（0 为不限）与显示的名称
 */
public class View4 extends LinearLayout implements View.OnClickListener {

	private TextView age_text, change_text;
	/**
	 * 0 means not chosen; both fields start at 0.
	 */
	private int carAge, transmission;
	private OnSelectListener listener;

	public View4(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view4, this, true);
		age_text = (TextView) findViewById(R.id.age_text);
		change_text = (TextView) findViewById(R.id.change_text);
		findViewById(R.id.car_age).setOnClickListener(this);
		findViewById(R.id.car_change).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 1：车龄，2：变速箱
	 */
	public void setTextView(int which, BeanGetUsedCarTransmissionListRespon bean) {
		if (which == 1) {
			// Car age is taken from bean.ID, while transmission is taken from bean.Value; other
			// values of which are ignored.
			carAge = bean.ID;
			age_text.setText(bean.Name);
		} else if (which == 2) {
			transmission = bean.Value;
			change_text.setText(bean.Name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_age:
			// The view's context must be an Activity, because the result is requested through it.
			Intent age = new Intent(getContext(), SeclectCondition.class);
			// The "ID" extra is 0 for the age list and 1 for the transmission list, and the
			// request code tells the host which result came back.
			age.putExtra("ID", 0);
			((Activity) getContext()).startActivityForResult(age, L_Constant.CarAge);
			break;
		case R.id.car_change:
			Intent change = new Intent(getContext(), SeclectCondition.class);
			change.putExtra("ID", 1);
			((Activity) getContext()).startActivityForResult(change, L_Constant.CarChange);
			break;
		case R.id.confirm:
			String showText = "更多";
			// With both chosen, the label is the two names joined by "/"; with only one chosen, it
			// is that name; with neither, it stays "更多".
			if (carAge != 0 && transmission != 0) {
				showText = age_text.getText() + "/" + change_text.getText();
			} else if (carAge != 0) {
				showText = age_text.getText().toString();
			} else if (transmission != 0) {
				showText = change_text.getText().toString();
			}
			if (listener != null) {
				listener.getValue(carAge, transmission, showText);
			}
			break;
		}
	}
}
