package com.fenvatro.microcar;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanLoginRequest;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import rentals.Store;

/**
 * A fresh member for one test, signed in through MemberApi.Login on the stand-in and kept in
 * ACache ("user", "isLogin") as LoginActivity keeps it.
 */
public class Members {

	private static int next;

	public static BeanLoginRespon signInNew(String name) {
		JSONObject member = new JSONObject();
		member.put("MobileNo", String.valueOf(13700000000L + System.nanoTime() % 1000000 * 100 + next++));
		member.put("Password", "123456");
		member.put("Name", name);
		member.put("Photo", "");
		member.put("LevelID", 1);
		member.put("Priority", 1);
		member.put("TenantAuthStatus", 3);
		Store.insert("members", member);
		BeanLoginRequest bean = new BeanLoginRequest();
		bean.MobileNo = member.getString("MobileNo");
		bean.Password = "123456";
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		cache.remove("user");
		try {
			InputStream in = new URL(Contants.requestUrl("MemberApi.Login", bean,
					RuntimeEnvironment.getApplication())).openStream();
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
}
