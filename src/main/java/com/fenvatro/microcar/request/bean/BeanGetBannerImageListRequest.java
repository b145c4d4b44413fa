/*
 * Request body that holds a single Type value as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetBannerImageListRequest {

	public Object Type; // 类型
}
