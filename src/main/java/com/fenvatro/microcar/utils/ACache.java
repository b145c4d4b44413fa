/*
 * Disk cache in the "ACache" folder under the app cache directory: each key maps to a file named
 * by the key's hashCode that holds one Java-serialized object. get builds a fresh instance on
 * every call, so no state is shared in memory. put overwrites the file, getAsObject reads it back
 * and remove deletes it. Also holds web page address constants and phone-call helpers.
 */
package com.fenvatro.microcar.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：按 key 保存字符串和可序列化对象，每个 key 一个文件
 */
public class ACache {

	/** 应用内打开的网页 */
	public static final String Authority_Url = "http://web.rentals.example/app/Authority.aspx";
	public static final String TalentRecruitment_Url = "http://web.rentals.example/app/TalentRecruitment.aspx";
	public static final String ContactUs_Url = "http://web.rentals.example/app/ContactUs.aspx";
	public static final String Introduce_Url = "http://web.rentals.example/app/Introduce.aspx";
	public static final String Feedback_Url = "http://web.rentals.example/app/Feedback.aspx";

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// Runs on every get; an existing folder is kept.
		cacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		// The cast selects the Serializable overload; without it, the call would resolve to this
		// method again.
		put(key, (Serializable) value);
	}

	public void put(String key, Serializable value) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(file(key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getAsObject(String key) {
		File file = file(key);
		// A missing key gives null, and so does a file that fails to read or deserialize.
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public String getAsString(String key) {
		Object value = getAsObject(key);
		// Also null when the stored value is not a String.
		return value instanceof String ? (String) value : null;
	}

	public boolean remove(String key) {
		// False when nothing was stored under the key.
		return file(key).delete();
	}

	/** 拨打电话 */
	public static void CallPhoneForActicity(Activity activity, String phone) {
		// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
		// permission.
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	public static void CallPhoneForFragment(Fragment fragment, String phone) {
		fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}
}
