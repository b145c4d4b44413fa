/*
 * Cart list query by MemberID, with PagerIndex and PagerSize as Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取购物车列表 ok
public class BeanGetShoppingCartListRequest {

	public Object MemberID;
	public Object PagerIndex; 
	public Object PagerSize; 
}
