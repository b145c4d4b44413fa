/*
 * Builds and parses a text message format. formatMessage joins fields with '#' between a "$$"
 * prefix and a CRLF end, for example ("A","7","go","t","x") gives "$$A#7#go#t#x\r\n". BaseDecode
 * drops the first two characters and decodes the rest from Base64 as UTF-8.
 */
package com.fenvatro.microcar.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 请求数据，格式
 */
public class ParseParamUtil {
	public static String formatMessage(String hthNum, String userId,
			String action, String time, String content) {
		return "$$" + hthNum + "#" + userId + "#" + action + "#" + time + "#"
				+ content + "\r\n";
	}

	public static String BaseDecode(String content){
		String co="";
		try {
			try {
				// Input shorter than two characters, null input or bad Base64 throws, is caught
				// and yields "".
				co=new String(Base64.decode(content.substring(2), Base64.DEFAULT), "utf-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// any other failure yields an empty result
		}

		return co;
	}


	public static String[] forMatSplit(String string,String regex){
		// The separator is a regex and trailing empty parts are dropped: "a#b##" split on "#"
		// gives ["a","b"].
		String[] parts=string.split(regex);
		return parts;
	}



}
