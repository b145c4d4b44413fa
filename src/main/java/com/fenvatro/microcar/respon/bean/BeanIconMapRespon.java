/*
 * Serializable map marker entry with contact details, string coordinates, a logo, money, and
 * region ids with their names.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanIconMapRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int RowID;
	public String Name;
	public String Phone;
	public String Address;
	public String Latitude;
	public String Longitude;
	public String Logo;
	/**
	 * Money is an int here, so it holds whole units only.
	 */
	public int Money;
	public String CreateTime;
	public int CityID;
	public int DistrictID;
	public String CityName;
	public String DistrictName;
	public String ProvinceName;
	public int ID;
	public int Type;
	public int ProvinceID;

}
