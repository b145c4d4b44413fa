package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取条件车辆列表
public class BeanGetCarListRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object BreadID;
	public Object ModelID;
	public Object Level; // 檔次
	public Object MinPrice; // 最低價格
	public Object MaxPrice; // 最高價位
	/**
	 * Example: Sort = 2 lists by price, highest first.
	 */
	public Object Sort; // 排序(1,價格升序，2,價格倒序，3,里程升序，4,里程倒序，5,型號升序，6，型號倒序，7月租升序，8，月租倒序)
	public Object Cap; // 排量
	public Object Transmission; // 檔位
	public Object Seats; // 座位
	public Object Longitude; // 経度
	public Object Latitude; // 緯度
	/**
	 * Measured in metres, so 5000 covers a 5 km radius.
	 */
	public Object Distance; // 半徑搜索的范围(米)
	/**
	 * Fields not needed for a given search stay null.
	 */
	public Object CarName;// 车名搜索
	// CarList是搜索车辆名称传递CarName
	// MapList是地图传递Longitude，Latitude，Distance
	// 品牌选择只传递BreadID
	// 型号选择只传递ModelID
	// 实用参数中传递MinPrice，MaxPrice，Sort，Cap，Transmission（有涉及就传递没有就不传递）

}
