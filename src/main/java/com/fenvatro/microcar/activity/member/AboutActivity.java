/*
 * Shows the about screen. It sets the title, writes the installed app's version name into a label,
 * and opens an in-app web page for each of four links. onCreate calls initView, initData and
 * initEvent in that order, because the last two use the views that initView finds. Each link
 * starts WebViewShow with a "title" extra and a "url" extra taken from a constant in ACache.
 */
package com.fenvatro.microcar.activity.member;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.WebViewShow;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.utils.ACache;

/**关于我们页面*/
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_back;//返回按钮
	private TextView tv_title,tellus,talent_recruitment,contact_us,verson,introduce;//标题栏,意见反馈，人才招聘，联系我们，版本号，功能介绍

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initData();
		initEvent();
	}
	
	@Override
	public void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tellus=(TextView) findViewById(R.id.tellus);
		talent_recruitment=(TextView) findViewById(R.id.talent_recruitment);
		contact_us=(TextView) findViewById(R.id.contact_us);
		verson=(TextView) findViewById(R.id.verson);
		introduce=(TextView) findViewById(R.id.introduce);
	}   

	@Override
	public void initData() {
		tv_title.setText("关于我们");
		// Concatenating "" turns a null versionName into the text "null" instead of passing null
		// to setText.
		verson.setText(getVersions()+"");
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		talent_recruitment.setOnClickListener(this);
		contact_us.setOnClickListener(this);
		introduce.setOnClickListener(this);
		tellus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The switch matches the clicked view's id. A view with no case here does nothing, though
		// every listener set in initEvent has a case.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.talent_recruitment:    //人才招聘
			Intent i1=new Intent(context,WebViewShow.class);
			i1.putExtra("title", "人才招聘");
			i1.putExtra("url", ACache.TalentRecruitment_Url);
			startActivity(i1);
			break;
		case R.id.contact_us: //联系我们
			Intent i2=new Intent(context,WebViewShow.class);
			i2.putExtra("title", "联系我们");
			i2.putExtra("url", ACache.ContactUs_Url);
			startActivity(i2);
			break;
		case R.id.introduce:    //功能介绍
			Intent i3=new Intent(context,WebViewShow.class);
			i3.putExtra("title", "功能介绍");
			i3.putExtra("url", ACache.Introduce_Url);
			startActivity(i3);
			break;
		// The view named tellus opens the feedback page.
		case R.id.tellus:
			Intent i4=new Intent(context,WebViewShow.class);
			i4.putExtra("title", "意见反馈");
			i4.putExtra("url", ACache.Feedback_Url);
			startActivity(i4);
			break;
		}
	}
	/**
	 * Looks up this app's own PackageInfo with flags 0 and returns its versionName. On any
	 * exception it prints the stack trace and returns the fixed fallback text instead.
	 */
	public String getVersions() {
		String versionName = "";
        // 获取packagemanager的实例
        try {
        	PackageManager packageManager = getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo;
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
		} catch (Exception e) {
			versionName="当前版本";
			e.printStackTrace();
		}
        return versionName;
    }

}
