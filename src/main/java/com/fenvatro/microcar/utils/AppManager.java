/*
 * Keeps every activity passed to addActivity in a static stack reached through the singleton, so
 * screens can be closed one by one, by class, or all at once.
 */
package com.fenvatro.microcar.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面栈：记录打开的页面，可一次全部关闭
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// finish is skipped for an activity already finishing, so closing the same one twice
			// is harmless.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 关闭这一类的所有页面 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes entries from the stack. Only the
		// exact class matches, not its subclasses.
		for (Activity activity : new java.util.ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new java.util.ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
	}
}
