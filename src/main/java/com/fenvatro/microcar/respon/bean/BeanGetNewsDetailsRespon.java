/*
 * Holds the CreateTime, Details and Title of one news item as Strings.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetNewsDetailsRespon {
	public String CreateTime;
	public String Details;
	public String Title;
}
