/*
 * A Serializable rental record in which IDcardImg is a String while every other field,
 * IDcardImg_Back included, is typed Object.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetCarRentalInfoRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public Object MemberName;

	public Object IDcardImg_Back;

	public Object IdCard;

	public String IDcardImg;

	public Object EndTime;

	public Object StarTime;

	public Object OilFeeType;
}
