/*
 * Holds CreateTime and SmallPicture strings together with an int ID that defaults to 0.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetOrderCarPicRespon {
	public String CreateTime;
	public int ID;
	public String SmallPicture;
}
