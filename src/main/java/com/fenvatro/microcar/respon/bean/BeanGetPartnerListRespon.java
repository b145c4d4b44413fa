/*
 * One partner entry with contact details, a place, a logo, money, and region ids with their names,
 * held as public fields with no behaviour.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetPartnerListRespon implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps older serialized copies readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	
	public int RowID;
	public String Name;
	public String Phone;
	public String Address;
	/**
	 * Coordinates and money are strings and must be parsed before any numeric use.
	 */
	public String Latitude;
	public String Longitude;
	public String Logo;
	public String Money;
	public String CreateTime;
	public int CityID;
	public String CityName;
	public int ID;
	public int Type;
	public int ProvinceID;
	public int DistrictID;
	public String ProvinceName;
	public String DistrictName;

}
