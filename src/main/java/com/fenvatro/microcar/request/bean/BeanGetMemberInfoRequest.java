/*
 * Request body that holds one MemberID as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

//获取会员信息
public class BeanGetMemberInfoRequest {

	public Object MemberID;
}
