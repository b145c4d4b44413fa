/*
 * Holds MemberID, CartID and Count as untyped Objects, so a value of any type fits.
 */
package com.fenvatro.microcar.request.bean;

public class BeanUpdateShoppingCartRequest {
	public Object MemberID;
	public Object CartID;
	public Object Count;
}
