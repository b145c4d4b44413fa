/*
 * A Serializable vehicle model with Name and CreateTime as text and Status, BrandID, CreateBy and
 * ID as ints.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanCarVehicleModelRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Name;
	public String CreateTime;
	public int Status;
	public int BrandID;
	public int CreateBy;
	public int ID;

}
