/*
 * Request body that holds one CityID as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetDistrictRequest {

	public Object CityID;
}
