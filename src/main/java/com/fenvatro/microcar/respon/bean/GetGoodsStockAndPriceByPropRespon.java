/*
 * Holds stock and price as strings, so parse them before comparing or adding.
 */
package com.fenvatro.microcar.respon.bean;

public class GetGoodsStockAndPriceByPropRespon 
{
	public String Stock;
	public String Price;
}
