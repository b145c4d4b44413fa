package com.fenvatro.microcar.respon.bean;

/**
 * 用车价格区间
 *
 */
public class PriceToPrice {
	
//	{
//		 "ID": 72,
//        "top": 10,
//        "low": 8,
//        "Name": "8-10万"
//	}
	
	public int top;
	/**
	 * low and top bound the range, e.g. low 8 and top 10 for Name "8-10万".
	 */
	public int low;
	public String Name;
	

}
