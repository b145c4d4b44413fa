/*
 * Request body that pairs a MemberID with CartIDs, both untyped Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取预付款订单信息 ok
public class BeanGetPrepayOrderInfoRequest {

	public Object MemberID; 
	public Object CartIDs; 
}
