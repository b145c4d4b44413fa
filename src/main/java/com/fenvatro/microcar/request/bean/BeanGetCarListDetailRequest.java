/*
 * Request body that pairs a CarID with a MemberID, both untyped Objects.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetCarListDetailRequest {

	public Object CarID;
	public Object MemberID;
}
