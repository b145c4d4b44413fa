package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client SDK's pay call (not served). There is no Alipay app or account
 * here, so no payment is ever made: an order string that lacks its trade number, amount or sign
 * is answered as an order error (4000), any other as cancelled by the user (6001). The answer has
 * the SDK's form: resultStatus={..};memo={..};result={..}
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Runs on a worker thread, like the real call, and blocks until the answer. */
	public String pay(String orderInfo, boolean showLoading) {
		// Activity and showLoading go unused; Alipay shows its pay page and loader.
		if (orderInfo == null || !orderInfo.contains("out_trade_no=\"")
				|| !orderInfo.contains("total_fee=\"") || !orderInfo.contains("&sign=\"")) {
			return "resultStatus={4000};memo={订单信息错误};result={}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
