package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//订单列表 ok
public class BeanGetCarOrderListRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The int fields read 0 when unset, never null.
	 */
	public int MemberID;
	public int PageIndex; // 当前页码
	public int PageSize; // 页码大小
	/**
	 * Pass the string "-100" to fetch every status.
	 */
	public Object OrderStatus; // 订单状态，”-100”表示查询全部
	public Object MinTime; // 开始时间
	public Object MaxTime; // 最后时间
	public Object CarOrderNo; // 订单编号
}
