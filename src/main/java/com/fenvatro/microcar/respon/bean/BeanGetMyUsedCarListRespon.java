/*
 * A Serializable used car entry in which Mileage, IsNew and SellingPrice are Strings, RowID is an
 * Object, and ID and Status are ints that default to 0.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetMyUsedCarListRespon implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String Name;
	public String IsNew;
	public String Mileage;
	public String CarRegTime;
	public String CityName;
	public String ProvinceName;
	public String SmallPicture;
	public Object RowID;
	public String SellingPrice;
	public int ID;
	public String CarTypeName;
	public int Status;
	public String BrandName;
	public String TransmissionName;
	
}
