/*
 * Waits on a guide image. When the launching Intent carries a "version" bean, it hands the bean's
 * version code and download link to an UpdateManager. The update check runs once, a second after
 * the screen is built, through the Handler, and again each time the guide image is tapped. Without
 * the bean, manager stays null and neither path runs.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.version.UpdateManager;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanGetAppVersionRespon;

import java.util.HashMap;

public class GuideFirstActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	ImageView guide;
	UpdateManager manager;
	/**
	 * This starting instance is replaced in initView by the Intent extra, which may be null.
	 */
	BeanGetAppVersionRespon beans = new BeanGetAppVersionRespon();
	HashMap<String, String> mHashMap = new HashMap<String, String>();
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidefirstactivity);
		initData();
		initView();
		initEvent();
	}

	@Override
	public void initView() {
		guide = (ImageView) findViewById(R.id.guide);
		beans = (BeanGetAppVersionRespon) getIntent().getSerializableExtra(
				"version");
		if (beans != null) {
			mHashMap.put("version", beans.VersionCode);
			mHashMap.put("url", beans.AppUrl);
			mHashMap.put("name", "Microcar");
			manager = new UpdateManager(GuideFirstActivity.this, mHashMap);
			// Posting on a Handler made in a field initializer runs runnable on the main thread
			// after a 1000 ms delay. The runnable field is already set here because field
			// initializers run at construction, before onCreate.
			handler.postDelayed(runnable, 1000);
		}

	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// manager is non-null here because runnable is only posted after manager is built.
			manager.checkUpdate();
		}
	};

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		guide.setOnClickListener(this);
	}

	public void jumpAc() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide:
			if (manager != null) {
				manager.checkUpdate();
			}
			break;
		default:
			break;
		}
	}

}
