/*
 * Request body that carries only an OrderNo, typed as Object.
 */
package com.fenvatro.microcar.request.bean;

//提醒发货 ok
public class BeanAddMallRemindSendRequest {

	public Object OrderNo; 
}
