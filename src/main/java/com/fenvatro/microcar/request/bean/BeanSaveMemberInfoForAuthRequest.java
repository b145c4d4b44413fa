/*
 * A Serializable holder of Name, LicenseNo, IdCard, IssueDate, CarClass and MemberID, all typed
 * Object and null until assigned.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

public class BeanSaveMemberInfoForAuthRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	public Object Name;
	public Object LicenseNo;
	public Object IdCard;
	public Object IssueDate;
	public Object CarClass;
	public Object MemberID;
}
