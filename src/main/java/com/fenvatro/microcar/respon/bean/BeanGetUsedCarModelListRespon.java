package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

//车系
public class BeanGetUsedCarModelListRespon implements Serializable {
	
	/**
	 * Changing this id breaks reading back instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	

	//ID":81
	public int ID;

	//Name: "捷豹
	public String Name;

	//BrandID ：1
	public int BrandID;

	//CreateTime:2016/1/13 18:16:55
	public String CreateTime;

  //CreateBy:0
  public int CreateBy;

  //Status":0}]
  public int Status;

	
}
