package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API object (not served). There is no WeChat app here, so no
 * payment is ever made: a request without an app id, prepay id or sign is answered with an error
 * (-1), any other as cancelled by the user (-2). The answer comes on the main thread, as the
 * WeChat app's answer would.
 */
public class IWXAPI {

	private String appId;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return appId != null && appId.length() > 0;
	}

	/**
	 * Unlike WeChat's, which opens the WeChat app to pay, this never reports ERR_OK.
	 */
	public boolean sendReq(final PayReq req, final IWXAPIEventHandler handler) {
		final boolean complete = appId != null && appId.equals(req.appId) && !empty(req.prepayId)
				&& !empty(req.sign);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (complete) {
					handler.onResp(IWXAPIEventHandler.ERR_USER_CANCEL, "用户取消");
				} else {
					handler.onResp(IWXAPIEventHandler.ERR_COMM, "支付参数错误");
				}
			}
		});
		return true;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
