/*
 * Serializable request body that holds only a MemberID as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取账户余额
public class BeanGetAccountBanlanceRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 会员id
	 */
	public Object MemberID;
}
