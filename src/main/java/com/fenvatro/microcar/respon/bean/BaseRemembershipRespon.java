/*
 * A Serializable member summary with the name, mobile number and level name as text, and Priority
 * and MemberID as ints.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BaseRemembershipRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String MemberName;
	public String MobileNo;
	public String LevelName;
	
	public int Priority;
	public int MemberID;

}
