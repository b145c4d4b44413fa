/*
 * Request body that carries a single OrderNo, typed as Object.
 */
package com.fenvatro.microcar.request.bean;

//获取充电订单信息
public class BeanGetChargeOrderInfoRequest {

	public Object OrderNo; 
}
