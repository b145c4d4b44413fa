/*
 * Volley POST that uploads one file and one text value as a multipart form and hands the server's
 * reply to the listener as a string. The constructor builds the form once, and Volley reads the
 * content type and body from it when sending. parseNetworkResponse and deliverResponse then turn
 * the reply into text for the listener. The error listener comes before the success listener in
 * the constructor, the reverse of HthStringRequest.
 */
package com.fenvatro.microcar.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 上传图片：POST 一个 multipart 表单，文件在 "file"，文字在 "text"，返回内容为字符串
 */
public class MultipartRequest extends Request<String> {

	private final Response.Listener<String> mListener;
	private final MultipartEntity entity = new MultipartEntity();

	public MultipartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, File file, String text) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		// FileBody reads the file only when the body is written, so the file must still exist when
		// the request is sent.
		entity.addPart("file", new FileBody(file));
		try {
			// If the text can't be encoded, the form goes out without the "text" part.
			entity.addPart("text", new StringBody(text));
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
	}

	@Override
	public String getBodyContentType() {
		// The content type carries the boundary the server uses to split the parts.
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// On a write error, whatever was written so far is still returned as the body.
			entity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(
					response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
