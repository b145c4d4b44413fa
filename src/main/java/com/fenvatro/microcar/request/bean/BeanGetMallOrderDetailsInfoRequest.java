/*
 * Request body that names one mall order by its untyped OrderNo.
 */
package com.fenvatro.microcar.request.bean;

//获取会员订单详情
public class BeanGetMallOrderDetailsInfoRequest {

	public Object OrderNo;
}
