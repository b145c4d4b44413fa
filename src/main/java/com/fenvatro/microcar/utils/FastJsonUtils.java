/*
 * Thin wrappers over fastjson that turn JSON text into one bean or a list of beans of the given
 * class.
 */
package com.fenvatro.microcar.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 与 bean 的转换
 */
public class FastJsonUtils {

	public static <T> T getSingleBean(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	public static <T> List<T> getBeanList(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}
}
