/*
 * Serializable request body that holds just a CarOrderNo, typed as Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//订单状态变更
public class BeanChangeCarOrderStatusRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object CarOrderNo;
}
