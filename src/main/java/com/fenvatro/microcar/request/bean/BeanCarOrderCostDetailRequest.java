/*
 * Serializable request body that carries one CarOrderNo as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//用车费用明细
public class BeanCarOrderCostDetailRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object CarOrderNo;

}
