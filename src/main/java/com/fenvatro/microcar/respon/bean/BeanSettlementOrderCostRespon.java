package com.fenvatro.microcar.respon.bean;

/**
 * 订单费用结算
 *
 */
public class BeanSettlementOrderCostRespon {
	
	/**
	 * Money and distance are doubles while coordinates are text, so parse coordinates before map
	 * use.
	 */
	public String OrderNo;//"OrderNo":"201512251126_26742125988","
	/**
	 * Whole minutes, e.g. 173 is 2 h 53 min.
	 */
	public int RunMinutes;//"RunMinutes":173,"
	public int WaitingTime;//"WaitingTime":173,"
	public double Kilometers;//"Kilometers":12.44,"
	public String StartDate;//"StartDate":"2015-12-25 13:34","
	public String EndDate;//"EndDate":"2015-12-25 17:27","
	public double WaitingCost;//"WaitingCost":15.22,"
	public double OilFee;//"OilFee":128.21,
	public double ClosingCost;//"ClosingCost":171.23}
	public String StartLat;//开始经纬度
	public String StartLng;
	public String EndLat;//结束经纬度
	public String EndLng;
	public String StartPlace;//开始地址
	public String EndPlace;//结束地址

}
