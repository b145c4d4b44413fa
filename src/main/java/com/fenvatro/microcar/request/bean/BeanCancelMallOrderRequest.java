/*
 * Request body with a mall order number and a cancel reason.
 */
package com.fenvatro.microcar.request.bean;

//取消订单 ok
public class BeanCancelMallOrderRequest {

	public Object MallOrderNo;
	public Object CancelReason;
}
