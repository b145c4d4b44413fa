/*
 * Request body with MallOrderNo and a Remark, both untyped Objects.
 */
package com.fenvatro.microcar.request.bean;

//申请退货 ok
public class BeanApplyOrderReturnRequest {

	public Object MallOrderNo;
	public Object Remark;
}
