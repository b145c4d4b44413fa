/*
 * Bottom-docked dialog with one button per share target and a cancel button. Each target button
 * calls share, which builds a fixed ShareData whose image comes from L_Constant.UserCarDetial_IMG.
 * share hands that data to YtCore for the chosen platform and closes the dialog. The outcome is
 * shown later as a toast by the shared listener, and the image value must be set before a share
 * starts.
 */
package com.fenvatro.microcar.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bidaround.ytcore.YtCore;
import cn.bidaround.ytcore.YtShareListener;
import cn.bidaround.ytcore.data.ShareData;
import cn.bidaround.ytcore.data.YtPlatform;
import cn.bidaround.ytcore.util.YtToast;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.utils.DensityUtils;

import java.text.SimpleDateFormat;

/**
 * 二手车详情的分享面板：分享的图片是详情页放进 L_Constant.UserCarDetial_IMG 的车辆图片
 */
public class UserCarShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * Used for YtCore and for result toasts, which can arrive after the dialog has closed.
	 */
	private Activity activity;

	public UserCarShareDialog(Activity activity) {
		super(activity, R.style.share_Dialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Docks the window to the bottom and stretches it to the screen width given by
		// DensityUtils.
		wl.gravity = Gravity.BOTTOM;
		wl.width = DensityUtils.getWindowsWidth(getContext());
		window.setAttributes(wl);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.weibo_sina).setOnClickListener(this);
		findViewById(R.id.weibo_tt).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.QQzone).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.friends).setOnClickListener(this);
		findViewById(R.id.message).setOnClickListener(this);
		findViewById(R.id.tv_shareCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each id maps to one YtPlatform; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.qq:
			share(YtPlatform.PLATFORM_QQ);
			break;
		case R.id.friends:
			share(YtPlatform.PLATFORM_WECHATMOMENTS);
			break;
		case R.id.wechat:
			share(YtPlatform.PLATFORM_WECHAT);
			break;
		case R.id.weibo_sina:
			share(YtPlatform.PLATFORM_SINAWEIBO);
			break;
		case R.id.message:
			share(YtPlatform.PLATFORM_SHORTMESSAGE);
			break;
		case R.id.weibo_tt:
			share(YtPlatform.PLATFORM_TENCENTWEIBO);
			break;
		case R.id.QQzone:
			share(YtPlatform.PLATFORM_QZONE);
			break;
		case R.id.tv_shareCancel:
			cancel();
			break;
		}
	}

	private void share(YtPlatform platform) {
		// YtCore is initialised on every share, not once.
		YtCore.init(activity);
		ShareData shareData = new ShareData();
		shareData.setAppShare(false);
		shareData.setTitle("微车二手车");
		shareData.setDescription("微车App-二手车");
		shareData.setText("我在微车App上看到一辆不错的二手车，快来看看吧！");
		shareData.setImageUrl(L_Constant.UserCarDetial_IMG);
		// Today's date in yyyy-MM-dd form.
		shareData.setPublishTime(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
		shareData.setTargetId("100");
		shareData.setTargetUrl("http://web.sharehost.example/app/app_download.aspx?t=1");
		YtCore.getInstance().share(activity, platform, listener, shareData);
		// Closes right after handing off, so the result reaches the user only through the
		// listener's toasts.
		cancel();
	}

	/**
	 * Field initialisers run before the constructor body, so activity is still null when this
	 * object is created. The callbacks read it only when they fire, after the constructor has set
	 * it.
	 */
	private YtShareListener listener = new YtShareListener() {
		@Override
		public void onSuccess(YtPlatform platform, String result) {
			YtToast.showS(activity, "分享成功");
		}

		@Override
		public void onPreShare(YtPlatform platform) {
		}

		@Override
		public void onError(YtPlatform platform, String error) {
			YtToast.showS(activity, "分享失败");
		}

		@Override
		public void onCancel(YtPlatform platform) {
			YtToast.showS(activity, "取消分享");
		}
	};
}
