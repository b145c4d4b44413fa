/*
 * Serializable request body that holds one OrderNo as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//惠抢订单详情 ok
public class BeanGetSpecialOrderDetailRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object OrderNo; // 订单编号

}
