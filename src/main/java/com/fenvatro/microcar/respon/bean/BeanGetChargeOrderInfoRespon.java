/*
 * A snapshot of a charge order with start, end and current coordinates as Strings, minute counts
 * and OrderStatus as ints, and OilFee, Kilometers and WaitingCost as doubles.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetChargeOrderInfoRespon {
	
	public String StartLng;
	public String Longitude;
	public int RunMinutes;
	public double OilFee;
	public String EndLng;
	public String StartLat;
	public String EndLat;
	public double Kilometers;
	public String StartDate;
	public double WaitingCost;
	public int WaitingTime;
	public String Latitude;
	public String OrderNo;
	public int OrderStatus;
	
}
