/*
 * Sorts Volley errors into server or network problems and turns a failed request into a short
 * description string. Both predicates only test the object's type, so null or an unrelated object
 * gives false.
 */
package com.fenvatro.microcar.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

/**
 * 判断错误类型
 */
public class RequestError {
	/**
	 * 服务器端错误
	 * 
	 * @param error
	 * @return
	 */
	public static boolean isServerProblem(Object error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	/**
	 * 网络错误
	 * 
	 * @param error
	 * @return
	 */
	public static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError)
				|| (error instanceof NoConnectionError);
	}

	/**
	 * request错误
	 * 
	 * @param error
	 * @return
	 */
	public static String handleServerError(VolleyError error) {
		String errorDescription = null;
		// The error itself must not be null; only its response may be.
		NetworkResponse response = error.networkResponse;
		if (response != null) {
			// 401, 404 and 422 keep the error's own message; any other status gives the literal
			// "404".
			switch (response.statusCode) {
			case 401:
			case 404:
			case 422:
				errorDescription = error.getMessage();
				break;
			default:
				errorDescription = "404";
				break;
			}
		} else {
			errorDescription = "generic_error";
		}
		return errorDescription;
	}
}
