/*
 * A banner entry with CreateBy, ID and Type as ints and text for the time, picture, description,
 * title and url.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetBannerImageListRespon {
	public int CreateBy;
	public String CreateTime;
	public int ID;
	public String Picture;
	public String SimpleDesc;
	public String Title;
	public int Type;
	public String Url;

}
