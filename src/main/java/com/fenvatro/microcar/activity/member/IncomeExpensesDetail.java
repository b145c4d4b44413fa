/*
 * Lists the logged-in member's records in two tabs, income (type 1) and expenses (type 2), and
 * loads the income tab when the screen opens. The Intent extra "getType" picks the data set: 1
 * queries the account list, and any other value, including the default 0, queries the score list.
 * getData posts the member id and tab type through HttpUtil. On success it builds a fresh
 * IncomeExpensesDetailAdapter from the parsed list and sets it on the ListView, so each tab switch
 * replaces the whole list. A progress dialog is shown for each request and closed on every reply
 * or error.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.IncomeExpensesDetailAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetAccountListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetAccountListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetIntegralListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

/**
 * 收入支出
 */
public class IncomeExpensesDetail extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_income;
	private TextView tv_expenses;
	private TextView tv_incomec;
	private TextView tv_expensesc;
	private int acttype;
	private ListView tv_inex_value;
	private IncomeExpensesDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_expenses_detail);
		// Read before initView and initData so that the first getData(1) already uses the right
		// endpoint.
		acttype = getIntent().getIntExtra("getType", 0);
		initView();
		initData();
		initEvent();

	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_income = (TextView) findViewById(R.id.income_detail);
		tv_expenses = (TextView) findViewById(R.id.expenses_detail);
		tv_incomec = (TextView) findViewById(R.id.income_color);
		tv_expensesc = (TextView) findViewById(R.id.expenses_color);
		tv_inex_value = (ListView) findViewById(R.id.in_ex_value);

	}

	@Override
	public void initData() {
		tv_title.setText("收支明细");
		getData(1);
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_income.setOnClickListener(this);
		tv_expenses.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.income_detail:
			getData(1);
			// The tapped tab's text and its underline bar take color_ft7, while the other tab goes
			// back to black text on a white bar. The request is sent before the colors change, and
			// the colors switch even if the request later fails.
			tv_income.setTextColor(getResources().getColor(R.color.color_ft7));
			tv_incomec.setBackgroundColor(getResources().getColor(
					R.color.color_ft7));
			tv_expenses.setTextColor(getResources().getColor(R.color.base_black));
			tv_expensesc.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.expenses_detail:
			getData(2);
			tv_expenses
					.setTextColor(getResources().getColor(R.color.color_ft7));
			tv_expensesc.setBackgroundColor(getResources().getColor(
					R.color.color_ft7));
			tv_income.setTextColor(getResources().getColor(R.color.base_black));
			tv_incomec.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	private void getData(int type) {
		String interface_name;
		// The != 0 test adds nothing beyond == 1. For example, getType 1 with the expenses tab
		// sends MemberApi.GetAccountList with Type 2, while getType 0 sends
		// MemberApi.GetScoreList.
		if (acttype != 0 && acttype == 1) {
			interface_name = "MemberApi.GetAccountList";
		} else {
			interface_name = "MemberApi.GetScoreList";
		}
		// When not logged in, no dialog is shown and no request is sent; only a toast asks the
		// user to log in.
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			BeanGetAccountListRequest bean = new BeanGetAccountListRequest();
			bean.MemberID = App.getBeanLoginRespon(context).ID + "";
			bean.Type = type;
			HttpUtil.getAppManager().requestData(context, context,
					interface_name, bean, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {
									// acttype is checked again here to pick the bean class; the
									// adapter's three-argument constructor is used for the score
									// list.
									if (acttype != 0 && acttype == 1) {
										List<BeanGetAccountListRespon> resp = FastJsonUtils
												.getBeanList(msg.data,
														BeanGetAccountListRespon.class);
										adapter = new IncomeExpensesDetailAdapter(
												IncomeExpensesDetail.this,
												resp);
										tv_inex_value.setAdapter(adapter);
									} else {
										List<BeanGetIntegralListRespon> resp = FastJsonUtils
												.getBeanList(msg.data,
														BeanGetIntegralListRespon.class);
										adapter = new IncomeExpensesDetailAdapter(
												IncomeExpensesDetail.this,
												resp, 1);
										tv_inex_value.setAdapter(adapter);

									}
								} else if (msg.status == 10004) {
									RestartLogin();
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(
									R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
}
