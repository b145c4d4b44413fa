/*
 * Pairs GoodsID with SaleProp, both untyped Objects that start null.
 */
package com.fenvatro.microcar.request.bean;

public class GetGoodsStockAndPriceByPropRequest {
	
	public Object GoodsID;
	public Object SaleProp;
}
