/*
 * Request body that holds one MobileNo as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetVersionRegisterCodeRequest {

	public Object MobileNo;//手机号码
}
