/*
 * Holds one OrderNo as an untyped Object field, null by default.
 */
package com.fenvatro.microcar.request.bean;

public class BeanStartBillingOrderRequest {
	public Object OrderNo;
}
