/*
 * Holds the mobile number, password and verify code as untyped Object fields, each null until set.
 */
package com.fenvatro.microcar.request.bean;

public class BeanRegiestRequest {
	public Object MobileNo;
	public Object Password;
	public Object VerifyCode;
	
}
