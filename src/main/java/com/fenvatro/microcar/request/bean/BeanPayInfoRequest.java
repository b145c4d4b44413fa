/*
 * A Serializable holder for an order number, an int order type and a price that is kept as text.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

public class BeanPayInfoRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public String OrderNo;
	public int OrderType;
	public String OrderPrice;
	

}
