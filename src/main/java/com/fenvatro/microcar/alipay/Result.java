/*
 * Extracts resultStatus from the SDK's raw result string. The string is split on semicolons, and
 * the text between "resultStatus={" and the final brace is kept. With null input, or no matching
 * part, the field stays null.
 */
package com.fenvatro.microcar.alipay;

/**
 * 支付宝SDK的返回结果：resultStatus={9000};memo={...};result={...}
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}
}
