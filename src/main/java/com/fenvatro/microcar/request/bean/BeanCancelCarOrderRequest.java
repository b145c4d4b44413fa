/*
 * Serializable request body that holds an order number and a cancellation reason.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//取消订单 ok
public class BeanCancelCarOrderRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public Object CarOrderNo; // 订单编号
	public Object CancelReason; // 取消原因

}
