package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UnionPay payment control's screen (not served). There is no bank here, so no
 * payment is ever made: it shows the trade number and answers "cancel" (or "fail" when there is
 * no trade number) in the extra "pay_result", whether it is closed with its button or with back.
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		boolean known = tn != null && tn.length() > 0;
		// Unlike the UnionPay control, which can answer success, this screen only ever answers
		// cancel or fail.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", known ? "cancel" : "fail"));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("银联支付（替身，不付款）\n交易流水号：" + (known ? tn : "无"));
		layout.addView(text);
		Button back = new Button(this);
		back.setText("取消支付");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(back);
		setContentView(layout);
	}
}
