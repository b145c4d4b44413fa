/*
 * Request body that holds a single MemberID as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetAddressListRequest {

	public Object MemberID; // 会员id
}
