/*
 * Pairs an order number with its CarUses code in a serializable holder.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetOrderNo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String OrderNo;
	public int CarUses;
	
}
