/*
 * A full-width share sheet anchored at the bottom of the screen. onCreate reads the logged-in
 * user's ID from the ACache entry "user" and wires each platform button to a YtPlatform. share
 * fills one ShareData with fixed text, today's date and a target link that carries that ID, hands
 * it to YtCore and closes the sheet. The listener then shows a toast for success, error or cancel
 * and logs the platform name.
 */
package com.fenvatro.microcar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.DensityUtils;

import java.text.SimpleDateFormat;

public class GreenASShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * Set in onCreate, so share reads a valid value only after the dialog has been shown.
	 */
	int members;// 分享链接公共部分参数

	public GreenASShareDialog(Context context, int theme) {
		super(context, theme);
	}

	Activity activity;

	/**
	 * Only this constructor sets activity, which onCreate, share and the listener's toasts all
	 * use.
	 */
	public GreenASShareDialog(Activity activity) {
		this(activity, R.style.share_Dialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_dialog);
		// Expects a BeanLoginRespon stored in ACache under the key "user".
		members = ((BeanLoginRespon) ACache.get(activity).getAsObject("user")).ID;
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1f;
		wl.gravity = Gravity.BOTTOM;
		// Setting the width to the window width together with bottom gravity makes the sheet span
		// the screen's bottom edge.
		wl.width = DensityUtils.getWindowsWidth(getContext());
		window.setAttributes(wl);
		setCancelable(true);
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
		// The cancel button only closes the sheet; clicks from any other id do nothing.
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
		default:
			break;
		}
	}

	// 用shareData数据，分享到platform平台
	ShareData shareData = new ShareData();

	/**
	 * The shared ShareData is refilled on every call, so no values carry over from an earlier
	 * share.
	 */
	void share(YtPlatform platform) {
		// YtCore is initialised with the activity before each getInstance call.
		YtCore.init(activity);
		shareData.setAppShare(false);
		shareData.setDescription("微车App");
		shareData.setTitle("环保大使");
		shareData.setText("微车App-环保大使");
		shareData.setImageUrl("http://web.sharehost.example/app/logo.png");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The publish time is today's date in yyyy-MM-dd form.
		shareData.setPublishTime(sdf.format(System.currentTimeMillis())
				.toString());
		shareData.setTargetId("100");
		// The member ID is appended to the target link, so each user shares a personal link.
		shareData
				.setTargetUrl("http://web.sharehost.example/app/Register.aspx?MemberID="
						+ members);
		YtCore.getInstance().share(activity, platform, listener, shareData);
		// The sheet closes right after handing off; results arrive later through listener.
		cancel();
	}

	YtShareListener listener = new YtShareListener() {

		@Override
		public void onSuccess(YtPlatform platform, String result) {
			YtToast.showS(activity, "分享成功");
			Log.w("YouTui", platform.getName());
		}

		@Override
		public void onPreShare(YtPlatform platform) {
			Log.w("YouTui", platform.getName());

		}

		@Override
		public void onError(YtPlatform platform, String error) {
			YtToast.showS(activity, "分享失败");
			Log.w("YouTui", platform.getName());
			Log.w("YouTui", error);
		}

		@Override
		public void onCancel(YtPlatform platform) {
			YtToast.showS(activity, "取消分享");
			Log.w("YouTui", platform.getName());
		}
	};
	}
