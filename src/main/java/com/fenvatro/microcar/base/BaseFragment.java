/*
 * Base for fragments in this app: onCreateView stores the host activity in context and returns
 * whatever initView builds. onActivityCreated then runs initData(Bundle), initData() and initEvent
 * in that order, so subclasses have their views before filling data and wiring listeners.
 * RestartLogin clears the stored login through ACache and opens the login screen.
 */
package com.fenvatro.microcar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.utils.ACache;

/**
 * 所有 Fragment 的基类：initView 建界面，然后 initData 与 initEvent
 */
public abstract class BaseFragment extends Fragment {

	public Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set here, so context is null until the view is created, and RestartLogin depends on this
		// having run.
		context = getActivity();
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
		initData();
		initEvent();
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData(Bundle savedInstanceState);

	public abstract void initData();

	public abstract void initEvent();

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	/**
	 * 登录已失效：清除登录信息，重新登录
	 */
	public void RestartLogin() {
		// Drops the saved user and stores "isLogin" as the string "false" before LoginActivity
		// opens.
		ACache.get(context).remove("user");
		ACache.get(context).put("isLogin", "false");
		openActivity(LoginActivity.class);
	}
}
