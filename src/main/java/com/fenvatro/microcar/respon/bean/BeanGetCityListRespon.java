/*
 * A city entry with names, ZipCode, Spell and FirstLetter as text, int IDs, and IsOpen and IsHot
 * booleans.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetCityListRespon {
	public String CityName;
	public int ID;
	public String ProvinceName;
	public String ZipCode;
	public boolean IsOpen;
	public String Spell;
	public boolean IsHot;
	public int ProvinceID;
	public String FirstLetter;
	public int RowID;
}
