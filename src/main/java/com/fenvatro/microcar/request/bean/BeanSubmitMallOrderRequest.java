/*
 * Holds the member, deliver-address and cart IDs as untyped Object fields.
 */
package com.fenvatro.microcar.request.bean;

public class BeanSubmitMallOrderRequest {
	public Object MemberID;
	public Object DeliverAddressID;
	public Object CartIDs;
}
