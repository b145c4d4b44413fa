/*
 * Request body that holds one ProvinceID as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetCityRequest {

	public Object ProvinceID;
}
