package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay payment control's starter (not served): opens the given pay screen
 * (the stand-in com.unionpay.uppay.PayActivity) for the trade number; the outcome comes back to
 * the caller's onActivityResult as the string extra "pay_result" (success, fail or cancel).
 */
public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String orderInfo, String serverMode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", serverMode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
