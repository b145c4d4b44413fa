/*
 * Request body that names one mall order by MallOrderNo, typed Object.
 */
package com.fenvatro.microcar.request.bean;

//确认收货 ok
public class BeanConfirmMallGoodsRequest {

	public Object MallOrderNo;
}
