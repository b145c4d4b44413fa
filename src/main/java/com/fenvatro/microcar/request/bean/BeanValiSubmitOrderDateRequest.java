/*
 * Holds CarID, StartTime and EndTime, all as Strings rather than parsed types.
 */
package com.fenvatro.microcar.request.bean;

public class BeanValiSubmitOrderDateRequest {
	
	public String CarID;
	public String StartTime;
	public String EndTime;
}
