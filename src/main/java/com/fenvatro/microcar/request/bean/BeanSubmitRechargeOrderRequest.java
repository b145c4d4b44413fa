/*
 * A Serializable holder with int LevelID and MemberID, both defaulting to 0, and Money kept as
 * text.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

public class BeanSubmitRechargeOrderRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public int LevelID;
	public int MemberID;
	public String Money;
}
