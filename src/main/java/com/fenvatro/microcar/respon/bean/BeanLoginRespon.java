/*
 * Profile returned on login: id, phone, personal details as codes with names, an auth token,
 * priority, level and tenant status.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanLoginRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int ID;
	public String MobileNo;
	public String Photo;
	public int Sex;
	public String Hobby;
	public String Signature;
	public int Education;
	public String EducationName;
	public int Occupation;
	public String OccupationName;

	/**
	 * Token is a plain string kept with the profile.
	 */
	public String Token;

	public int Priority;
	public int LevelID;//用户等级
	public int TenantAuthStatus;//租客认证状态 1-待认证 2-未通过 3-已通过  4-空
	

}
