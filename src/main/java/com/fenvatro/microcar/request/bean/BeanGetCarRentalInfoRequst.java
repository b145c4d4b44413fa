/*
 * Serializable request body that carries one CarOrderNo, typed as Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取车辆租赁信息
public class BeanGetCarRentalInfoRequst implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object CarOrderNo;

}
