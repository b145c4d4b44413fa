/*
 * Creates test members and signs them in. add inserts a member with an unused 134 mobile while
 * holding the Store.class lock. login and signIn drive LoginActivity, and signIn waits for its
 * success toast. signInByApi calls MemberApi.Login over HTTP, parses the answer with
 * FastJsonUtils, and writes the user into ACache the way the sign-in screen does. The "New"
 * variants pair add with one of these two paths.
 */
package com.fenvatro.microcar;

import static com.fenvatro.microcar.StandInTestCase.type;
import static com.fenvatro.microcar.StandInTestCase.waitFor;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanLoginRequest;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import rentals.Store;

/**
 * The members the tests sign in: fresh ones of their own, or the seeded member 1, signed in
 * through the sign-in screen or through MemberApi.Login on the stand-in.
 */
public class Members {

	/** Member 1 of stubs/data.json. */
	public static final String SEEDED = "13800138000";

	public static final String PASSWORD = "123456";

	/**
	 * Adds a fresh member to the store: a mobile of its own (134 and a number; no test names a
	 * 134 mobile, and the store is asked that none has it yet), password 123456, the name, a
	 * record like the seeded members' (no photo, level 1, licence under review: TenantAuthStatus 3)
	 * and over it the fields given as name, value pairs.
	 */
	public static JSONObject add(String name, Object... fields) {
		// Defaults go in first and the caller's pairs after, so a given field replaces its
		// default. add("x", "TenantAuthStatus", 1) yields an approved licence.
		JSONObject member = new JSONObject();
		member.put("Password", PASSWORD);
		member.put("Name", name);
		member.put("Photo", "");
		member.put("LevelID", 1);
		member.put("Priority", 1);
		member.put("TenantAuthStatus", 3);
		// The pairs alternate name and value. A name that is not a String throws
		// ClassCastException, and an odd count throws at fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			member.put((String) fields[i], fields[i + 1]);
		}
		// Counting, checking and inserting happen under one lock, so two callers of add cannot
		// pick the same mobile.
		synchronized (Store.class) {
			String mobile;
			// The search starts at the row count plus one. With 5 members, 13400000006 is tried
			// first, then 13400000007 if that one is taken; %08d pads to eight digits, giving
			// eleven in all.
			int n = Store.table("members").size();
			do {
				mobile = String.format("134%08d", ++n);
			} while (!Store.where("members", "MobileNo", mobile).isEmpty());
			// MobileNo is set after the pairs, so a MobileNo passed in fields is overwritten.
			member.put("MobileNo", mobile);
			return Store.insert("members", member);
		}
	}

	/** Opens the sign-in screen (for the member tab, index 3) and submits the mobile and password. */
	public static LoginActivity login(String mobile, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("index", 3);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(activity, R.id.et_username, mobile);
		type(activity, R.id.et_pwd, password);
		// This only submits the form and does not wait; signIn is the variant that waits for the
		// result.
		activity.findViewById(R.id.bt_submit).performClick();
		return activity;
	}

	/** Signs the member of the mobile in through the sign-in screen and waits until it has. */
	public static LoginActivity signIn(String mobile) {
		final LoginActivity login = login(mobile, PASSWORD);
		// The wait needs both the screen finishing and the success toast, so a failed sign-in
		// never satisfies it.
		waitFor(() -> login.isFinishing() && "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		return login;
	}

	/** A fresh member (see add), signed in through the sign-in screen. */
	public static JSONObject signInNew(String name, Object... fields) {
		JSONObject member = add(name, fields);
		signIn(member.getString("MobileNo"));
		return member;
	}

	/**
	 * Signs the member of the mobile in through MemberApi.Login on the stand-in, no screen shown,
	 * and keeps the user in ACache ("user", "isLogin") as LoginActivity keeps it.
	 */
	public static BeanLoginRespon signInByApi(String mobile) {
		BeanLoginRequest bean = new BeanLoginRequest();
		bean.MobileNo = mobile;
		bean.Password = PASSWORD;
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		// The previous user is removed first, so a failed call leaves no earlier user cached.
		cache.remove("user");
		try {
			InputStream in = new URL(Contants.requestUrl("MemberApi.Login", bean,
					RuntimeEnvironment.getApplication())).openStream();
			// The "\\A" delimiter makes the whole stream a single token. An empty answer throws
			// NoSuchElementException, which the catch below handles.
			String response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
			BeanLoginRespon user = FastJsonUtils.getSingleBean(msg.data, BeanLoginRespon.class);
			cache.put("user", user);
			cache.put("isLogin", "true");
			return user;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A fresh member (see add), signed in through MemberApi.Login. */
	public static BeanLoginRespon signInNewByApi(String name, Object... fields) {
		return signInByApi(add(name, fields).getString("MobileNo"));
	}
}
