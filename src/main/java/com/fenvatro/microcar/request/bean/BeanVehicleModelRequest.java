/*
 * Holds one BrandID as an untyped Object, null by default.
 */
package com.fenvatro.microcar.request.bean;

public class BeanVehicleModelRequest {
	public Object BrandID;
}
