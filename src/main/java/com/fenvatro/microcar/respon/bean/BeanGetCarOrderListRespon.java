/*
 * A Serializable order list entry with mostly Object fields, where CarNo is a String and
 * OrderStatus is an int that defaults to 0.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetCarOrderListRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public Object Price;
	public Object TransmissionName;
	public String CarNo;
	public Object EndTime;
	public Object StarTime;
	public Object TotalPayable;
	public Object OrderNo;
	public Object OnDutyName;
	public Object CarName;
	public Object CreateTime;
	public int OrderStatus;
	public Object Picture;
	public Object CarID;
}
