/*
 * A Serializable cost breakdown of one car order, covering identifiers, the car, start and end
 * times, addresses and money. The money values are split across types: prices, deposits, vouchers
 * and Deductible are doubles, but OtherMoney, ReturnCarMoney and TotalPayable are Strings, so they
 * must be parsed before they can be added to the doubles.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanCarOrderCostDetailRespon implements Serializable {
	private static final long serialVersionUID = 1L;
	public int ID;
	public int MemberID;
	
	public double TotalRentPrice;
	public String CarNo;
	public String CarName;
	
	public String StarTime;
	public String EndTime;
	public String OtherMoney;
	public String ActualEndTime;
	
	public String ActualStarTime;
	
	public int TakeCarAddress;
	
	public double Price;
	public double RentDepositPrice;
	
	public int Kilometers;
	public int ReturnType;
	public String TakeName;
	
	public double IntegralVouchers;
	public double InsurancePrice;
	
	public double IllegalDepositPrice;
	public String ReturnCarMoney;

	public int ReturnCarAddress;
	
	public String ReturnName;
	
	public double CarVouchers;
	public double Deductible;
	
	
	public int OilFeeType;
	public int OldReturnCarAddress;
	
	public String CreateTime;
	public String TotalPayable;
	
	public String SettlementRemark;
	
	public String OldReturnName;
	
	
}
