package com.fenvatro.microcar.request.bean;

//惠抢地图选择 ok
public class BeanGetSpecialMapCarLnglatRequest {

	/**
	 * Uses the names Lng and Lat, unlike Longitude and Latitude in BeanGetCarListRequest.
	 */
	public Object Lng; // 经度
	public Object Lat; // 纬度
	public Object Distance; // 半径
	public Object CarUses; // 用车天数

}
