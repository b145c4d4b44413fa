/*
 * Base class for the app's pages. onCreate sets context to the activity and registers it with
 * AppManager, and onDestroy removes it before the platform's own teardown. The pages shown call
 * super.onCreate first, then initView, initData and initEvent, so views exist before data and
 * listeners use them. Helpers start other pages with or without extras or a request code, send the
 * user back to login, hide the keyboard and show a two-button dialog.
 */
package com.fenvatro.microcar.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.AppManager;

/**
 * 所有页面的基类：initView/initData/initEvent 三步，和打开页面的方法
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Null until onCreate, so subclass code that uses it must run after super.onCreate.
	 */
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void initEvent();

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void openActivityNotAsync(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void openActivityNotAsync(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public void openActivityWithData(Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 登录已失效：清除登录信息，重新登录
	 */
	public void RestartLogin() {
		// Both keys are changed, so App.isLogin returns false afterwards. The current page stays
		// open beneath the login page.
		ACache.get(context).remove("user");
		ACache.get(context).put("isLogin", "false");
		openActivity(LoginActivity.class);
	}

	public void hidekeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token to use, and nothing is hidden.
		if (view != null) {
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showAlertDialog(String title, String positive, String negative,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, String message,
			View view) {
		// Each argument goes to the builder as given, and the dialog is shown at once.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setView(view).setPositiveButton(positive, positiveListener)
				.setNegativeButton(negative, negativeListener).create().show();
	}
}
