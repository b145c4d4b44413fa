/*
 * Wraps Volley in one process-wide object: a lazily created request queue and one reused toast.
 * The requestData overloads and weatherinfo build an HthStringRequest, either from a URL that
 * Contants.requestUrl makes out of a method name and bean or from a ready URL, and attach an
 * errorListener. That listener closes the progress dialog and picks a message by error kind.
 * upImage sends a multipart POST with a file part and a text part. Each request method calls
 * startQueue before queue.add, so the queue exists before anything is queued.
 */
package com.fenvatro.microcar.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.net.HthStringRequest;
import com.fenvatro.microcar.net.RequestError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * One shared instance for the whole process. All methods below share one queue field, so calls
 * through this object affect each other.
 */
public class HttpUtil {
	/**
	 * A Handler made with no Looper argument binds to the Looper of the thread that runs the
	 * constructor, so posted toasts run on that thread; it throws if that thread has no Looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Stays null until startQueue runs; every request path depends on that call coming first.
	 */
	RequestQueue queue;
	/**
	 * One Toast is reused, so a new message replaces the shown text instead of stacking another
	 * toast.
	 */
	private Toast toast;
	private static HttpUtil instance;

	private HttpUtil() {
	};

	/**
	 * The instance is created on the first call and returned unchanged after that.
	 */
	public static HttpUtil getAppManager() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	/**
	 * 网络请求
	 * tag 当前网络请求所有者，有利于cancel请求,如在activity和fragment请求中
	 * context  上下文对象
	 * mMethod 方法名称，如GetColumnCon接口方法
	 * javabeanparam postbean;//
	 * Listener<String> 返回监听器，在回调函数中处理
	 * errListener 未使用，错误由内部errorListener处理
	 */
	public void requestData(Object tag, Context mContext, String mMethod,
			Object postbean, Listener<String> listener, ErrorListener errListener) {
		// The first context to reach startQueue creates the queue; contexts passed later are only
		// used for URL building and error handling.
		startQueue(mContext);
		HthStringRequest request = new HthStringRequest(
				Contants.requestUrl(mMethod, postbean, mContext), listener,
				new errorListener(mContext));
		// With caching off, Volley never answers this request from its cache, so each call goes to
		// the network.
		request.setShouldCache(false);
		// The tag lets a caller drop all of its pending requests with queue.cancelAll(tag).
		request.setTag(tag);
		queue.add(request);

	}
	/**
	 * 当前网络请求所有者，有利于cancel请求
	 * tag
	 * 上下文对象context
	 * mMethod 网络请求
	 * 重写返回的方法onResponse，见api
	 */
	public void requestData(Object tag, Context mContext, String mMethod,
			Object postbean, Listener<String> listener) {
		startQueue(mContext);
		// Same as the overload above except that setShouldCache is left at Volley's default.
		HthStringRequest request = new HthStringRequest(
				Contants.requestUrl(mMethod, postbean, mContext), listener,
				new errorListener(mContext));
		request.setTag(tag);
		queue.add(request);
	}
	/**
	 * 天气信息
	 * @param tag
	 * @param mContext
	 * @param mUrl
	 * @param listener
	 */
	public void weatherinfo(Object tag, Context mContext,String mUrl,Listener<String> listener) {
		startQueue(mContext);
		// The URL is used exactly as given and does not go through Contants.requestUrl.
		HthStringRequest request = new HthStringRequest(
				mUrl, listener,new errorListener(mContext));
		request.setShouldCache(false);
		request.setTag(tag);
		queue.add(request);
	}

	/** The queue is created on first use and then shared by every request method. */
	private void startQueue(Context mContext) {
		if (queue == null) {
			// Later calls find the queue already set and ignore their context.
			queue = Volley.newRequestQueue(mContext);
		}
	}

	/**
	 * 出错返回，访问网络出错
	 * 重写返回的onErrorResponse方法，参见api
	 * @param mContext
	 */
	class errorListener implements Response.ErrorListener {
		Context mContext;

		public errorListener(Context context) {
			this.mContext = context;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// The dialog is dismissed first for every error kind. The checks then run in order:
			// timeout, then server problem, then network problem (silent), then anything else. A
			// timeout therefore always gets the timeout message.
			App.dissmissProgressDialog();
			if(error instanceof TimeoutError){
				com.fenvatro.microcar.view.ToastUtil.showToast("网络连接超时", 2);
			}
			else if (RequestError.isServerProblem(error)) {
				com.fenvatro.microcar.view.ToastUtil.showToast("服务器错误", 2);
			} else if (RequestError.isNetworkProblem(error)) {
				// network problems are not reported here
			} else
				com.fenvatro.microcar.view.ToastUtil.showToast("请检查网络是否连接好!",
						2);
		}
	}

	/***
	 * 上传图片
	 * @param mUrl
	 * @param listener
	 * @param file
	 * @param mContext
	 */
	public void upImage(String mUrl, Listener<String> listener, File file, Context mContext) {
		// The multipart body is built in the constructor, before the queue is started.
		MultipartRequest multipartRequest = new MultipartRequest(mUrl, listener, file, mContext);
		startQueue(mContext);
		// No tag is set, so cancelAll(tag) cannot remove this upload.
		queue.add(multipartRequest);
	}

	/**
	 * A POST whose body is the multipart entity and whose reply is URL-decoded to a String for the
	 * listener.
	 */
	public class MultipartRequest extends Request<String> {

		/** The file to upload. */
		private final File mFilePart;
		/** The string part to upload. */
		private final String mStringPart;
		/** The response listener. */
		private final Listener<String> mListener;

		/** The multipart entity. */
		private MultipartEntity entity = new MultipartEntity();

		public MultipartRequest(String url, Listener<String> listener, File file, Context mContext) {
			super(Method.POST, url, new errorListener(mContext));
			mListener = listener;
			mFilePart = file;
			// The text part is always an empty string.
			mStringPart = "";
			buildMultipartEntity();
		}

		/** Builds the multipart entity. */
		private void buildMultipartEntity() {
			// "file" and "text" are the form field names the server receives.
			entity.addPart("file", new FileBody(mFilePart));
			try {
				entity.addPart("text", new StringBody(mStringPart));
			} catch (UnsupportedEncodingException e) {
				// If the text part cannot be built, the upload still goes out with the file part
				// only.
				VolleyLog.e("UnsupportedEncodingException");
			}

		}

		/*
		 * (non-Javadoc)
		 *
		 * @see com.android.volley.Request#getBodyContentType()
		 */
		@Override
		public String getBodyContentType() {
			// The boundary in this header comes from the same entity that getBody writes, so
			// header and body agree.
			return entity.getContentType().getValue();
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see com.android.volley.Request#getBody()
		 */
		@Override
		public byte[] getBody() throws AuthFailureError {
			// The whole entity, including the file, is buffered in memory before sending.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				entity.writeTo(bos);
			} catch (IOException e) {
				// After an IOException the bytes already written are still returned, possibly a
				// partial body.
				VolleyLog.e("IOException writing to ByteArrayOutputStream");
			}
			return bos.toByteArray();
		}

		/*
		 * @see com.android.volley.Request#parseNetworkResponse(com.android.volley
		 * .NetworkResponse)
		 */
		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String parsed;
			try {
				// Bytes are decoded with the charset from the response headers, then URL-decoded
				// as UTF-8, so "a%20b+c" becomes "a b c". A bad escape such as "%zz" falls to the
				// generic catch, which keeps the raw text in the platform charset.
				parsed = URLDecoder.decode(new String(response.data,
						HttpHeaderParser.parseCharset(response.headers)), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				parsed = new String(response.data);
			} catch (Exception e) {
				parsed = new String(response.data);
			}
			return Response.success(parsed,
					HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(String response) {
			// Volley calls this on the main thread after parseNetworkResponse succeeds.
			mListener.onResponse(response);
		}

	}

	/**
	 * 弹出toast
	 *
	 * @param msg
	 * @param mContext
	 */
	public void showToast(String msg, Context mContext) {
		// Posting to the handler lets this be called from any thread.
		handler.post(new ToastHandler(msg, mContext));
	}

	private class ToastHandler implements Runnable {
		private String msg;
		private Context mContext;

		private ToastHandler(String msg, Context mContext) {
			this.msg = msg;
			this.mContext = mContext;
		}

		@Override
		public void run() {
			if (toast == null) {
				// The context is used only when the toast is first created; later calls change
				// only its text.
				toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

}
