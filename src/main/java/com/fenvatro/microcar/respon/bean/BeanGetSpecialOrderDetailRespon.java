/*
 * Detail of one order: number and time, two staff contacts, the car, final cost, start and end
 * places with coordinates, and status flags.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetSpecialOrderDetailRespon implements Serializable {
	
	/**
	 * A fixed version id keeps earlier serialized copies loadable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	
	public String OrderNo;   //"OrderNo":"201604262710_05164126370",
	public String CreateTime; //"CreateTime":"2016-04-26 16:41",

	public String PgMobileNo;//值班经理手机号
	public String PgPhoto;//值班经理头像
	public String PgName;//值班经理名字

	public String SrMobileNo;//专车司机手机号
	public String SrPhoto;//专车司机头像
	public String SrName;//专车司机名字

	public int CarID;
	public String CarNo;  //车牌号
	public String BrandName; //"BrandName":"长城",
	public String ModelName;  // "ModelName":"迈腾",
	public String TransmissionName;
	public String SmallPicture;

	public int CarUses;
	/**
	 * Money held as a double carries binary rounding, so format it before showing it.
	 */
	public double ClosingCost;//"ClosingCost":1.1

	public String StartPlace;//开始地址
	public String EndPlace; //结束地址


	public int OrderStatus;
	public int IsComment; //1 表示已评论，0 未评论

	/**
	 * Unlike the place strings, these coordinates are doubles and read 0.0 until set.
	 */
	public double StartLat;
	public double StartLng;//开始点经纬度
	public double EndLat;
	public double EndLng;//终点经纬度


}
