/*
 * Shows a web page under a title bar. The title and address come from the starting intent's
 * "title" and "url" extras, and the back icon finishes the activity.
 */
package com.fenvatro.microcar.activity.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;

/**
 * 带标题的网页：标题与地址来自 "title" 和 "url"
 */
public class WebViewShow extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewshow);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.web_viewshow);
	}

	@Override
	public void initData() {
		tv_title.setText(getIntent().getStringExtra("title"));
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
