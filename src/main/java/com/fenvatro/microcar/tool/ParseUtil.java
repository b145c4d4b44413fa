/*
 * Input checks. The phone test trims first, so a number with surrounding spaces still passes,
 * unlike StringUtil.isMobileNO.
 */
package com.fenvatro.microcar.tool;

import java.util.regex.Pattern;

/**
 * 输入内容的校验
 */
public class ParseUtil {

	/**
	 * 是否为有效的 11 位手机号码：1 开头，第二位 3 到 9
	 */
	public static boolean paserTelephone(String telephone) {
		return telephone != null
				&& Pattern.matches("^1[3-9]\\d{9}$", telephone.trim());
	}
}
