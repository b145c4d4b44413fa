/*
 * Serializable request body that holds one CarOrderNo as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取控制车辆的方式
public class BeanGetControlCarRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object CarOrderNo; // 订单编号

}
