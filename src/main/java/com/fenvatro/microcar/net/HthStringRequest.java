/*
 * Volley GET request that returns the response body as text, decoded with the charset named in the
 * Content-Type header.
 */
package com.fenvatro.microcar.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 接口的 GET 请求：返回内容按 UTF-8 读取
 */
public class HthStringRequest extends StringRequest {

	public HthStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Without a charset in the header UTF-8 is used; a charset name Java doesn't support
			// falls back to the platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(
					response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// Cache headers are parsed so Volley can cache the response as the server's headers allow.
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
