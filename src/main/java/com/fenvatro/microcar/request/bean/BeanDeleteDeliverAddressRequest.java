/*
 * Request body that names one delivery address by its ID.
 */
package com.fenvatro.microcar.request.bean;

//刪除收货地址 ok
public class BeanDeleteDeliverAddressRequest {

	public Object ID; 
}
