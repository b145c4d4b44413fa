/*
 * Wraps a single MemberID as an Object, null when not assigned.
 */
package com.fenvatro.microcar.request.bean;

public class BeanUserInfoRequest {


	public Object MemberID;
}
