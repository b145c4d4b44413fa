/*
 * City list query with IsHot, ProvinceID and IsOpen filters, all Objects.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetCityListRequest {

	public Object IsHot;
	public Object ProvinceID;
	public Object IsOpen;//开通城市（0未开通 1已开通）
}
