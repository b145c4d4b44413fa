/*
 * Request body that names one product by its untyped GoodsID.
 */
package com.fenvatro.microcar.request.bean;

//获取商品详情 ok
public class BeanGoodsDetailRequest {

	public Object GoodsID; 
}
