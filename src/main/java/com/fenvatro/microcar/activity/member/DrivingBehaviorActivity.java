/*
 * Shows a titled screen with a back icon and a share icon in its top bar. The back icon closes the
 * screen and the share icon runs share(). onCreate must call initView before initData and
 * initEvent, because those two use the views that initView looks up. share() fills a ShareData
 * with a title, description, text, image link, publish date, target id and target link, then opens
 * a GreenASShareDialog.
 */
package com.fenvatro.microcar.activity.member;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bidaround.ytcore.YtCore;
import cn.bidaround.ytcore.data.ShareData;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.view.GreenASShareDialog;

import java.text.SimpleDateFormat;

public class DrivingBehaviorActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driving_behavior);
		initView();
		initData();
		initEvent();
	}
	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right_detail);
	}

	@Override
	public void initData() {
		tv_title.setText("驾驶行为");
		Drawable nav_up=getResources().getDrawable(R.drawable.share);  
		// setCompoundDrawables draws a drawable at its own bounds. Without setBounds the icon
		// would have empty bounds and would not show, so here the bounds are set to its minimum
		// size.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
		tv_right.setCompoundDrawables(null,null,nav_up,null);
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right_detail:
			share();
			break;
		default:
			break;
		}
	}
	private void share() {
		YtCore.init(this);
		ShareData shareData = new ShareData();
		shareData.setAppShare(false); 
		shareData.setDescription("安和分享");
		shareData.setTitle("安和健康管理");
		
		shareData.setText("将软件分享到您的社交平台，您就可以获得安和会赠送的消费积分，凭积分可以到积分商城换购商品，优惠多多，好礼多多，您还犹豫什么呢？    此外，通过您分享的链接成功注册的用户，将成为您的潜在客户，当您拥有大量潜在客户时，可以申请成为安和会的合伙人，申请成功后，潜在客户将成为您的正式客户，正式客户在安和会的所有消费，您都可以获得一部分收益哦，赶紧行动吧！");
		shareData.setImageUrl("http://203.0.113.10:8087/app/img/gree_logo.png");

		// The pattern gives a ten-character year-month-day string with dash separators, built from
		// the current time in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		shareData.setPublishTime(sdf.format(System.currentTimeMillis())
				.toString());
		shareData.setTargetId("100"); // 你的资源id
		shareData.setTargetUrl("http://203.0.113.10:8087/app/app_download.aspx?t=1");
		// the member picks the platform on the share sheet
		new GreenASShareDialog(this).show();

	}
}
