/*
 * Logistics query with lowercase type, postid and callbackurl fields, all untyped Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取订单物流
public class BeanGetLogisticsMallOrderRequest {

	public Object type; 
	public Object postid; 
	public Object callbackurl; 
}
