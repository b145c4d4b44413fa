/*
 * A Serializable icon entry with Icon, Title and Url as text, plus MapType and Type as ints that
 * default to 0.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanAppIconListRespon implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Icon;
	public int MapType;
	public String Title;
	public int Type;
	public String Url;

}
