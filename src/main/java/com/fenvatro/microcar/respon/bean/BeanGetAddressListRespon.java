/*
 * A Serializable address entry with names and int IDs for province, city and district, consignee
 * details, zip code and the address text.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetAddressListRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String ProvinceName;
	
	public String ZipCode;
	
	public String ConsigneeMobileNo;
	
	public int ProvinceID;
	
	public int CityID;
	
	public String CreateTime;
	
	public String ConsigneeName;
	
	public String DistrictName;
	
	public String CityName;
	
	/**
	 * IsDefault is a primitive boolean, so when no value is set the address reads as not default.
	 */
	public boolean IsDefault;
	
	public int DistrictID;
	
	public int RowID;
	
	public String Address;
	
	public int ID;
	
	public int MemberID;
	

}
