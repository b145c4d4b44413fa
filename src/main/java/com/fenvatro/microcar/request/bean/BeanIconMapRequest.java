/*
 * Serializable map query with an int map Type, plus longitude, latitude and search radius held as
 * strings.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//地图车辆框
public class BeanIconMapRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public int Type; // 地图类型(1，充电，2，加油，3，商圈，4，车辆)
	public String Longitude; // 経度
	public String Latitude; // 緯度
	public String Distance; // 半徑搜索的范围(米)

}
