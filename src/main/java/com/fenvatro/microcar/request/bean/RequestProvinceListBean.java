/*
 * Holds an int ID, which defaults to 0, plus PagerIndex and PagerSize as Objects.
 */
package com.fenvatro.microcar.request.bean;

public class RequestProvinceListBean {
	public int ID;
	public Object PagerIndex;
	public Object PagerSize;
	
}
