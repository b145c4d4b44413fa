package com.tencent.mm.opensdk.openapi;

/**
 * Stand-in for the WeChat SDK (not served): receives the answer to a request.
 * errCode 0 is paid, -1 an error, -2 cancelled by the user.
 */
public interface IWXAPIEventHandler {

	int ERR_OK = 0;
	int ERR_COMM = -1;
	int ERR_USER_CANCEL = -2;

	/**
	 * WeChat's onResp takes a BaseResp.
	 */
	void onResp(int errCode, String errStr);
}
