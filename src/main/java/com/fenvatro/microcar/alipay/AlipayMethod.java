/*
 * Starts an Alipay payment from order data the server returned. payMethiod builds the order
 * string, runs PayTask.pay on a new thread, and posts the raw result string to the given handler.
 * The Message's what is set to SDK_PAY_FLAG, so the handler can tell it apart from other messages.
 */
package com.fenvatro.microcar.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.fenvatro.microcar.respon.bean.ResponseGetAlipayInfoBean;

import java.net.URLEncoder;

/**
 * 支付宝支付：把服务器给的订单信息交给支付宝SDK，结果以 what=1 的消息交回页面的 handler
 */
public class AlipayMethod {

	public static final int SDK_PAY_FLAG = 1;

	public static void payMethiod(ResponseGetAlipayInfoBean info, final Handler handler,
			final Activity activity) {
		final String payInfo = getOrderInfo(info);
		// 支付宝SDK的调用会阻塞，须在子线程中进行
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The message is delivered on the handler's thread, so the page can update its
				// views while handling it.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 拼接订单参数，签名由服务器给出
	 */
	private static String getOrderInfo(ResponseGetAlipayInfoBean info) {
		// Every value is wrapped in double quotes and the pairs are joined with &. Only sign is
		// URL-encoded, and sign_type is always RSA.
		String orderInfo = "partner=\"" + info.partner + "\"";
		orderInfo += "&seller_id=\"" + info.seller_id + "\"";
		orderInfo += "&out_trade_no=\"" + info.out_trade_no + "\"";
		orderInfo += "&subject=\"" + info.subject + "\"";
		orderInfo += "&total_fee=\"" + info.total_fee + "\"";
		try {
			orderInfo += "&sign=\"" + URLEncoder.encode(info.sign, "UTF-8") + "\"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo + "&sign_type=\"RSA\"";
	}
}
