/*
 * Holds MobileNo, NewPassword and VerifyCode as Object fields, each null until set.
 */
package com.fenvatro.microcar.request.bean;

public class BeanUpdatePwdRequest {
	
	public Object MobileNo;
	public Object NewPassword;
	public Object VerifyCode;
}
