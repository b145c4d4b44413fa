/*
 * One district entry with a row id, its id, its city link and names.
 */
package com.fenvatro.microcar.respon.bean;

public class ResponDistrictListBean {

	public int RowID;
	public int ID;
	public int CityID;
	public String CityName;
	public String DistrictName;
	public String ProvinceName;

}
