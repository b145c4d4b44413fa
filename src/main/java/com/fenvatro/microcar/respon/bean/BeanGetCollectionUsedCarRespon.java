/*
 * A used car entry with a float Mileage, SellingPrice, ID and RowID as ints, and an IsNew boolean.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetCollectionUsedCarRespon {
	public String Name;
	public boolean IsNew;
	public float Mileage;
	public String CarRegTime;
	public String CityName;
	public String ProvinceName;
	public String SmallPicture;
	public int RowID;
	public int SellingPrice;
	public int ID;
}
