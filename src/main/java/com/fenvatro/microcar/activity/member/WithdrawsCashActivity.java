/*
 * Withdrawal form. The available amount from the "AvailableAccount" extra (0 if missing) is only
 * displayed. onClick requires an amount above zero plus a non-empty holder name, card number and
 * bank, with the remark optional. AddCashApplyInfo then checks login and posts the request to
 * bean.myAddr(), parsing the reply with bean.myTypeReference(). On success the server message is
 * shown and the screen closes.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.AddCashApplyInfoRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;

/**
 * 提现申请：可提现金额由账户余额页以 "AvailableAccount" 传入
 */
public class WithdrawsCashActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_tixian;// 可提现金额
	private EditText et_jine;// 提现金额
	private EditText et_name;// 持卡人姓名
	private EditText et_kahao;// 银行卡号
	private EditText et_yinhang;// 开户银行
	private EditText et_remark;// 备注
	private Button bt_next;
	/**
	 * Read once in onCreate; used only for the label.
	 */
	private double availableAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawscashactivity);
		availableAccount = getIntent().getDoubleExtra("AvailableAccount", 0);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tixian = (TextView) findViewById(R.id.tixian);
		et_jine = (EditText) findViewById(R.id.jine);
		et_name = (EditText) findViewById(R.id.name);
		et_kahao = (EditText) findViewById(R.id.kahao);
		et_yinhang = (EditText) findViewById(R.id.yinhang);
		et_remark = (EditText) findViewById(R.id.remark);
		bt_next = (Button) findViewById(R.id.next);
	}

	@Override
	public void initData() {
		tv_title.setText("提现");
		// "%.2f" rounds to two decimals, e.g. 12.5 shows as "12.50".
		tv_tixian.setText("可提现金额：" + String.format("%.2f", availableAccount) + " 元");
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.next:
			String money = et_jine.getText().toString().trim();
			double amount;
			// Text that cannot be parsed becomes 0, so "abc" or an empty field gets the same
			// prompt as zero or a negative amount.
			try {
				amount = Double.valueOf(money);
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0) {
				ToastUtil.getToast(context).showToast("请输入提现金额");
			} else if (StringUtil.isEmpty(et_name.getText().toString().trim())) {
				ToastUtil.getToast(context).showToast("请输入持卡人姓名");
			} else if (StringUtil.isEmpty(et_kahao.getText().toString().trim())) {
				ToastUtil.getToast(context).showToast("请输入银行卡号");
			} else if (StringUtil.isEmpty(et_yinhang.getText().toString().trim())) {
				ToastUtil.getToast(context).showToast("请输入开户银行");
			} else {
				// The trimmed text as typed is sent, not the parsed double, e.g. "100.50" stays
				// "100.50".
				AddCashApplyInfo(money);
			}
			break;
		default:
			break;
		}
	}

	private void AddCashApplyInfo(String money) {
		// Login is checked only after validation; this screen stays open, so the typed values
		// remain when the user comes back.
		if (!App.isLogin(context)) {
			openActivity(LoginActivity.class);
			return;
		}
		App.showProgressDialog(context);
		// Final so the callback can call myTypeReference on the same bean.
		final AddCashApplyInfoRequest bean = new AddCashApplyInfoRequest();
		bean.MemberID = App.getBeanLoginRespon(context).ID;
		bean.Money = money;
		bean.Name = et_name.getText().toString().trim();
		bean.BankNo = et_kahao.getText().toString().trim();
		bean.BankName = et_yinhang.getText().toString().trim();
		bean.Remark = et_remark.getText().toString().trim();
		HttpUtil.getAppManager().requestData(context, context, bean.myAddr(), bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							BaseBean<String> msg = JSON.parseObject(response, bean.myTypeReference());
							if (msg.status == 0) {
								ToastUtil.getToast(context).showToast(msg.msg);
								finish();
							} else if (msg.status == 10004) {
								RestartLogin();
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs on every path through the listener, including a parse
							// exception, so the dialog always closes.
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On network failure the dialog closes and a timeout message is shown; the
						// form keeps its input.
						App.dissmissProgressDialog();
						ToastUtil.getToast(context).showToast(R.string.time_out_error);
					}
				});
	}
}
