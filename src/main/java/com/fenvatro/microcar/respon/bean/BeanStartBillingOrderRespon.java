package com.fenvatro.microcar.respon.bean;

/**
 * 发起计费
 *
 */
public class BeanStartBillingOrderRespon {
	/**
	 * Coordinates are text while fees and distance are double, so parse coordinates before use.
	 */
	public String OrderNo;//订单号
	public String StartLat;//开始经纬度
	public String StartLng;
	public int RunMinutes;//运行时间  RunMinutes":18,
	public double Kilometers;// 公里数Kilometers":2.85,
	public double OilFee;//"OilFee":29.38,
	public String EndLat;//结束经纬度
	public String EndLng;
	public int WaitingTime;//等待时间"WaitingTime":0,
	public double WaitingCost;//"WaitingCost":0,
	public String StartDate;//开始时间"StartDate":"2016-05-11 19:01"}


}
