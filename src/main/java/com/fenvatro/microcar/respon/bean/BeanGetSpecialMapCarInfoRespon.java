/*
 * What a map view shows about one car: place, plate, duty state, brand and model, price, string
 * coordinates, and the names and phones of two staff roles.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetSpecialMapCarInfoRespon {
	public String Address;

	public String CarNo;

	/**
	 * IsOnDuty is a string, not a boolean, so test its text.
	 */
	public String IsOnDuty;

	public String Name;
	
	public String BrandName;
	
	public String ModelName;
	
	public String Price;
	
	public String TransmissionName;//变速箱
	
	public String Latitude;//纬度
	
	public String Longitude;//经度

	public String OnDutyName;//值班经理
	public String OnDutyMobile;//值班经理电话
	public String SteererName;//专车司机
	public String SteererMobileNo;//专车司机电话

	public String Star;//分数
	public String Code;
	public String SmallPicture;
}
