package com.fenvatro.microcar.request.bean;

public class BeanAddShoppingCartRequest {

	public Object GoodsID;//商品ID
	public Object MemberID;//会员ID
	public Object Count;//数量
	/**
	 * Example for two properties: the string "3,7" carries IDs 3 and 7.
	 */
	public Object SaleProp;//销售属性ID（多个用,分隔）
}
