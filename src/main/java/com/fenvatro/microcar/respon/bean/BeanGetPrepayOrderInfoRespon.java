/*
 * A checkout summary built from a default delivery address, string totals and a list of cart
 * goods, with the address and goods rows in nested static classes.
 */
package com.fenvatro.microcar.respon.bean;

import java.util.ArrayList;

public class BeanGetPrepayOrderInfoRespon {

	public BeanDefaultDeliverAddress DefaultAddress;
	public String TotalMoney;//商品总价
	public String ExpressFee;//运费
	public String TotalCount;//共购买几件
	/**
	 * Stays null until it is assigned, so check it before iterating.
	 */
	public ArrayList<CartGoodsInfo> GoodsList;
	
	public static class CartGoodsInfo{
		public int GoodsID;
		public int Count;
		public String CartID;
		public String SalePrice;//商品价格
		public String GoodsName;
		public String SmallPicture;
		public String PropName;//商品属性
		
	}
	
	public static class BeanDefaultDeliverAddress {
		public int ID;
		public String ConsigneeName;//地址姓名
		public String ConsigneeMobileNo;//地址电话
		public String Address;//商品地址
		public String ZipCode;
		/**
		 * Default flag is an int rather than a boolean, so test its numeric value.
		 */
		public int IsDefault;//默认地址的标志
	}
	
}
