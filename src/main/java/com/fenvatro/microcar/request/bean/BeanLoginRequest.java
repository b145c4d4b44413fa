package com.fenvatro.microcar.request.bean;

public class BeanLoginRequest {

	/**
	 * Only RegistrationID is Object; the other two fields must be String.
	 */
	public Object RegistrationID;//registration_id JPush注册ID
	public String MobileNo;//手机号码
	public String Password;//密码
}
