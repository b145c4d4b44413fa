/*
 * Sends a WeChat payment request built from the server's prepay fields and turns the result code
 * into a dialog. On success, confirming the dialog finishes the calling activity.
 */
package com.fenvatro.microcar.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenvatro.microcar.respon.bean.ResponseGetWeiXinInfoBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务器给的预支付信息交给微信SDK，并提示支付结果
 */
public class WeiXinPayMethod {

	public static void pay(final Activity activity, ResponseGetWeiXinInfoBean info) {
		// The API object is created and registered with the same appid that goes into the request.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, info.appid);
		api.registerApp(info.appid);
		PayReq req = new PayReq();
		req.appId = info.appid;
		req.partnerId = info.partnerid;
		req.prepayId = info.prepayid;
		req.nonceStr = info.noncestr;
		req.timeStamp = info.timestamp;
		req.packageValue = info.packageValue;
		req.sign = info.sign;
		api.sendReq(req, new IWXAPIEventHandler() {
			@Override
			public void onResp(final int errCode, String errStr) {
				String msg;
				// ERR_OK means success and ERR_USER_CANCEL means cancelled; any other code is
				// reported as a failure.
				if (errCode == ERR_OK) {
					msg = "支付成功";
				} else if (errCode == ERR_USER_CANCEL) {
					msg = "你已取消了本次订单的支付！";
				} else {
					msg = "支付失败";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("支付结果通知");
				builder.setMessage(msg);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only a successful payment closes the activity. After a cancel or a
						// failure the user stays on the screen.
						if (errCode == ERR_OK) {
							activity.finish();
						}
					}
				});
				builder.create().show();
			}
		});
	}
}
