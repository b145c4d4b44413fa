/*
 * Carries one member identifier as a primitive int, which reads 0 when never set.
 */
package com.fenvatro.microcar.request.bean;

public class BeanMemberIDRequest {
	public int MemberID;
}
