/*
 * Holds a collected item whose SalePrice is a String while its Price is an int.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanCollectionRespon {
	public int ID;
	public int FavCount;
	public String Name;
	public String SalePrice;
	public int Price;
	public String Picture;
	public String CreateTime;
}
