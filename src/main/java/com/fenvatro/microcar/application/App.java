package com.fenvatro.microcar.application;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;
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

	/** 当前位置，由地图页的定位结果写入 */
	public AMapLocation aLocation;
	/** 正在使用的车载设备号与密码（控车页写入，绑定手机时用） */
	public String DeviceNo;
	public String DeVicePwd;
	/** 正在支付的订单 */
	public static BeanPayInfoRequest requestpayInfo;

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
