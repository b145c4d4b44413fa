/*
 * A Serializable goods entry with its prices as Strings, Stock and ID as ints, and a name, picture
 * and short description.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetGoodsListRespon implements Serializable{
	private static final long serialVersionUID = 1L;

	public String Name;
	public String SalePrice;
	public String MarketPrice;
	public String SmallPicture;
	public int Stock;
	public int ID;
	public String SimpleDesc;
}
