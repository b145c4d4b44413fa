/*
 * Serializable request body that carries a single OrderNo as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//取消惠抢订单 ok
public class BeanCancelSpecialOrderRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object OrderNo; 
}
