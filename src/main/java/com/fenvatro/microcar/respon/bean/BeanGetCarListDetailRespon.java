/*
 * A Serializable car detail with location, pricing, notices and names, nearly all kept as Strings.
 * Price, the deposits, Latitude and Longitude therefore need parsing before any numeric use, while
 * IsGps and IsMp3 are ints.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;
import java.util.List;

public class BeanGetCarListDetailRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Address;
	public String EndTime;
	public String ID;
	public String BrandName;
	public String InsurancePrice;
	public String LevelName;
	public String SeatsName;

	public int IsGps;
	public String TransmissionName;
	public String TakeCarNotice;
	public String InsuranceNotice;
	public String CarNo;
	public String Latitude;
	public String ModelName;
	public String Price;
	public String CapName;
	public String Longitude;

	public String Remark;
	public String Description;
	public String Picture;
	public String RentDepositPrice;

	public String IllegalDepositPrice;
	public String StartTime;
	public String Name;
	public int IsMp3;

	/**
	 * LimitTimes is a non-static inner class, so creating one needs an enclosing detail instance;
	 * each holds one start time and one end time.
	 */
	public class LimitTimes implements Serializable {
		public String StratTime;
		public String EndTime;
	}

	/**
	 * Stays null until it is assigned and can hold any number of LimitTimes entries.
	 */
	public List<LimitTimes> LimitTime;
}
