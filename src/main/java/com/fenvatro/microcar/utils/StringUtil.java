/*
 * String checks in which blank text, or exactly "null", counts as empty.
 */
package com.fenvatro.microcar.utils;

import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean empty(String str) {
		// Only an exact "null" matches, so " null " is not empty here.
		return isEmpty(str) || "null".equals(str);
	}

	/** 对象为 null，或其文字为空或 "null" */
	public static boolean empty(Object obj) {
		// Objects are compared by their text, so one whose toString is "null" also counts as
		// empty.
		return obj == null || empty(String.valueOf(obj));
	}

	/** null 显示为空串 */
	public static String parseEmpty(String str) {
		// Returns "" for empty values and the trimmed text otherwise.
		return empty(str) ? "" : str.trim();
	}

	/** 11 位手机号，1 开头 */
	public static boolean isMobileNO(String mobiles) {
		// Not trimmed, unlike ParseUtil.paserTelephone.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** 6 位邮政编码 */
	public static boolean isZipCode(String zipCode) {
		return zipCode != null && Pattern.matches("^\\d{6}$", zipCode);
	}
}
