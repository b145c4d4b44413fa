/*
 * Full user profile with a token, contact details, personal details, identity card number and
 * images, and owner and tenant auth statuses.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanUserInfoRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;

	//用户详细信息
	
	public String Token;
	public int ID;
	public String Name;
	public String MobileNo;
	public String Address;
	public String Photo;//头像
	public int Sex;//性别
	public String Signature;//签名
	public String Hobby;//爱好
	public int Education;//受训程度
	public int Occupation;//职位
	public String Email;
	public String CardNo;//身份证号
	public String IDCardImage_On;//身份证头像面
	public String IDCardImage_Off;//身份证国徽面

	public String EducationName;
	public String OccupationName;
	
	/**
	 * Auth statuses are plain int codes with no constants here, and they read 0 until set.
	 */
	public int OwnerAuthStatus;
	public int TenantAuthStatus;
	

}
