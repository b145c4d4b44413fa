/*
 * Query that pairs an int TypeID with a String order number.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetOrderCarPicRequest {

	public int TypeID; // 触发类型：1-接车前，2-接车后，3-还车前，4-还车后
	public String CarOrderNo; // 订单号
}
