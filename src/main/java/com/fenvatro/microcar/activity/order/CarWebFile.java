/*
 * Shows one article, such as a rental contract, in a WebView. The title comes from the "name"
 * extra. If the network check passes, getData fetches the article for the "id" extra (0 when
 * absent) and loads its Details as HTML. The progress dialog shown for the request is dismissed
 * both in the success path's finally block and in the error listener, so it closes even when
 * parsing throws.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetNewsDetailsRequest;
import com.fenvatro.microcar.respon.bean.BeanGetNewsDetailsRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;

/**
 * 租车的说明文件（合同、费用说明）："name" 为标题，"id" 为文章ID
 */
public class CarWebFile extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private WebView web_hetong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwebfile);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		web_hetong = (WebView) findViewById(R.id.web_hetong);
	}

	@Override
	public void initData() {
		tv_title.setText(getIntent().getStringExtra("name"));
		if (NetworkUtils.IsConnect(context)) {
			// While offline no request is sent, and the page shows only its title and a toast.
			getData(getIntent().getIntExtra("id", 0));
		} else {
			ToastUtil.getToast(context).showToast(R.string.no_Wifi);
		}
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 取文章内容
	 */
	private void getData(int id) {
		App.showProgressDialog(context);
		BeanGetNewsDetailsRequest bean = new BeanGetNewsDetailsRequest();
		bean.ID = id;
		HttpUtil.getAppManager().requestData(context, context, "SystemApi.GetNewsDetails", bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// The envelope is parsed first. Its data field is parsed a second
							// time, into the article bean, only when status is 0.
							BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
							if (msg.status == 0) {
								BeanGetNewsDetailsRespon respon = FastJsonUtils.getSingleBean(msg.data,
										BeanGetNewsDetailsRespon.class);
								// Details is treated as HTML text in UTF-8. The null base URL
								// means relative links have no page to resolve against.
								web_hetong.loadDataWithBaseURL(null, respon.Details, "text/html", "utf-8", null);
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							// A parse failure is only logged, and the WebView stays blank.
							e.printStackTrace();
						} finally {
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures and timeouts both end here and show the same timeout
						// message.
						App.dissmissProgressDialog();
						ToastUtil.getToast(context).showToast(R.string.time_out_error);
					}
				});
	}
}
