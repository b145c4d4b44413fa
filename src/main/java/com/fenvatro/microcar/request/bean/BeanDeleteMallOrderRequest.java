/*
 * Request body that names one mall order by its MallOrderNo.
 */
package com.fenvatro.microcar.request.bean;

//刪除订单 ok
public class BeanDeleteMallOrderRequest {

	public Object MallOrderNo; 
}
