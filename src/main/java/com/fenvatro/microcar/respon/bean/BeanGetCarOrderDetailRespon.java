/*
 * A Serializable car order detail whose fields are mostly typed Object, so reading a price or a
 * time needs a cast or conversion based on the runtime value. CarID, OrderStatus and PhotoAudit
 * are ints that default to 0. CarNo and CarName are Strings.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetCarOrderDetailRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public Object Address;
	public Object EndTime;
	public int CarID;
	public Object BrandName;
	public Object InsurancePrice;
	public Object LevelName;
	public Object SeatsName;
	public Object IsGps;
	public Object TransmissionName;
	public Object MobileNo;
	public String CarNo;
	public Object ModelName;
	public Object Price;
	public Object CapName;
	public Object Picture;
	public Object RentDepositPrice;
	public Object IllegalDepositPrice;
	public Object StarTime;
	public String CarName;
	public Object IsMp3;
	public Object MemberName;
	
	public Object TotalRentPrice;
	public Object DistanceEndTime;
	public Object DistanceStarTime;
	
	public Object OutMinutes;
	
	public int OrderStatus;
	public Object OrderNo;
	public Object TotalPayable;
	public Object CreateTime;
	public Object OilFeeType;
	public Object InvalidTime;
	public int PhotoAudit;
	
	

}
