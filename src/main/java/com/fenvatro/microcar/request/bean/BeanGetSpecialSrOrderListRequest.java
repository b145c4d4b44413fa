/*
 * Serializable paged order list query filtered by MemberID, CarUses and OrderStatus.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//订单列表 ok
public class BeanGetSpecialSrOrderListRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object CarUses;
	public Object MemberID;
	public Object PagerIndex;
	public Object PagerSize;
	public Object OrderStatus;

}
