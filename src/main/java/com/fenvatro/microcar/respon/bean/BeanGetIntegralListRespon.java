/*
 * A Serializable integral entry with Balance, Score and the other text as Strings, and ID and
 * MemberID typed Object.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetIntegralListRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Balance;
	public String Remark;
	public Object MemberID;
	public Object ID;
	public String CreateTime;
	public String Score;
	
}
