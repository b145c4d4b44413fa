/*
 * One order list entry held as public fields with no logic; money and times are strings, so parse
 * them before doing arithmetic or date math.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetOrderListRespon {
	public int CarID;
	public int OrderStatus;
	public String OrderNo;
	public String Picture;
	public String CreateTime;
	public String Price;
	public String StarTime;
	public String EndTime;
	
	public String TotalPayable;
}
