/*
 * Application subclass holding state shared by the whole process. onCreate stores the instance for
 * getApp and initializes the image loader that the adapters use. One shared progress dialog is
 * kept: showProgressDialog always dismisses the previous dialog first, so at most one is open.
 * Login state is read from ACache, and static helpers check the location providers, open location
 * settings and download a bitmap.
 */
package com.fenvatro.microcar.application;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		// Both the flag and the stored user are needed. A "true" flag with no saved user, or a
		// saved user with any other flag, counts as logged out.
		return "true".equals(ACache.get(context).getAsString("isLogin"))
				&& getBeanLoginRespon(context) != null;
	}

	public static BeanLoginRespon getBeanLoginRespon(Context context) {
		return (BeanLoginRespon) ACache.get(context).getAsObject("user");
	}

	public static void showProgressDialog(Context context) {
		// Closing the previous dialog first means only the newest dialog is referenced. The new
		// dialog is bound to the given context.
		dissmissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("加载中...");
		progressDialog.show();
	}

	public static void dissmissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				// dismiss can throw when the dialog's window is already gone, so the error is only
				// logged.
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cleared even when the dialog wasn't showing, so a second call does nothing.
			progressDialog = null;
		}
	}

	/**
	 * 定位是否打开（GPS 或网络定位）
	 */
	public static boolean gPSIsOPen(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 打开系统的定位设置，让用户打开定位
	 */
	public static void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Needed when context is not an Activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 下载网络图片，失败返回 null
	 */
	public static Bitmap returnBitMap(String url) {
		try {
			// Uses 5-second connect and read timeouts. Any failure, including a malformed URL,
			// returns null.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
