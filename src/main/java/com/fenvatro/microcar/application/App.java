package com.fenvatro.microcar.application;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：全局的加载框和登录状态
 */
public class App extends Application {

	private static App app;
	private static ProgressDialog progressDialog;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	public static App getApp() {
		return app;
	}

	/**
	 * 登录状态保存在 ACache 的 "isLogin" 与 "user" 中
	 */
	public static boolean isLogin(Context context) {
		return "true".equals(ACache.get(context).getAsString("isLogin"))
				&& getBeanLoginRespon(context) != null;
	}

	public static BeanLoginRespon getBeanLoginRespon(Context context) {
		return (BeanLoginRespon) ACache.get(context).getAsObject("user");
	}

	public static void showProgressDialog(Context context) {
		dissmissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("加载中...");
		progressDialog.show();
	}

	public static void dissmissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			progressDialog = null;
		}
	}
}
