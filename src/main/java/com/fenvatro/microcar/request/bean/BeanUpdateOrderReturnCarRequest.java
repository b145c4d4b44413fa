/*
 * Pairs an int ReturnID, which defaults to 0, with a String OrderNo.
 */
package com.fenvatro.microcar.request.bean;

public class BeanUpdateOrderReturnCarRequest {
	public int ReturnID;
	public String OrderNo;
}
