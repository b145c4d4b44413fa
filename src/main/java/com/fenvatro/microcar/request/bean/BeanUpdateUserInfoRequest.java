/*
 * Holds member profile fields such as name, email, sex and photo, all typed Object, so any field
 * left unassigned stays null.
 */
package com.fenvatro.microcar.request.bean;

public class BeanUpdateUserInfoRequest {
	
	public Object MemberID;
	public Object Name;
	public Object Email;
	public Object Sex;
	public Object Signature;
	
	public Object Education;
	public Object Occupation;
	
	
	public Object Hobby;
	public Object Photo;
	public Object Address;
	
}
