/*
 * Serializable request body that holds a single CarOrderNo as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取订单明细 ok
public class BeanGetCarOrderDetailRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object CarOrderNo; // 订单编号

}
