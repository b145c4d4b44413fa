/*
 * A Serializable device and car record in which most readings, such as Odometer, Speed, Altitude,
 * AD1 and AD2, are Strings, while Port is an int that defaults to 0.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetControlCarRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String CarName;
	public String IP;
	public String DeviceNo;
	public String Odometer;
	public String Altitude;
	public String DeviceName;
	public String CardID;
	public String AD1;
	public String Speed;
	public String AD2;
	public String CarNo;
	public int Port;
	public String CardNo;

}
