package com.fenvatro.microcar.respon.bean;

/**
 * 获取专车休息中的专车列表
 *
 */
public class BeanGetSpecialMapCarLnglatRespon {
	
	//ID":2
	public int ID;

	//"CarLogo"
	public String CarLogo ;

	//"Latitude":"1.111","
	public String Latitude ;

	//"Longitude":"2.222"}
	public String Longitude ;
}
