/*
 * Encrypts a request JSON for use as a URL parameter: the UTF-8 bytes go through DES in CBC mode
 * with PKCS5 padding, then Base64 without line breaks, then URL encoding.
 */
package com.fenvatro.microcar.net;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 接口参数的加密：请求 bean 的 JSON 先 DES(CBC) 加密，再 Base64，放进 URL 的 params
 */
public class Algorithm {

	/** 与服务端约定的密钥和向量 */
	public static final String KEY = "mcar2015";
	private static final byte[] IV = { 1, 2, 3, 4, 5, 6, 7, 8 };

	public static String base64DesEncrypt(String json) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DESKeySpec takes the first 8 bytes of KEY as the key.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))),
				new IvParameterSpec(IV));
		// Padding rounds up to whole 8-byte blocks: a 20-byte JSON becomes 24 bytes, which is 32
		// Base64 characters.
		String base64 = Base64.encodeToString(cipher.doFinal(json.getBytes("UTF-8")),
				Base64.NO_WRAP);
		// URL encoding keeps '+', '/' and '=' from the Base64 text intact in a query string.
		return URLEncoder.encode(base64, "UTF-8");
	}
}
