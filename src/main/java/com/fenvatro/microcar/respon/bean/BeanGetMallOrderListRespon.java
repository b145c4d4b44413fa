/*
 * A Serializable mall order list entry with status, payment and logistics fields, where TotalMoney
 * and TotalCount are ints while LogisticsNo and OrderTime are Strings.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanGetMallOrderListRespon implements Serializable{
	private static final long serialVersionUID = -6540059616939896221L;
	public int OrderStatus;
	public String LogisticsNo;
	public int PayStatus;
	public String OrderNo;
	public int TotalCount;
	public int TotalMoney;
	public String LogisticsCode;
	public String OrderRemark;
	public int LogisticsStatus;
	public String OrderTime;
	/**
	 * Starts as an empty list on each new instance, so it can be iterated without a null check
	 * unless it is later reassigned to null.
	 */
	public ArrayList<BeanOrderDetail> MallOrderDetail = new ArrayList<BeanOrderDetail>();
	
	
	
	/**
	 * A non-static inner class, so creating a detail line needs an enclosing order instance; its
	 * TotalPrice and SalePrice are Strings.
	 */
	public class BeanOrderDetail implements Serializable{

		private static final long serialVersionUID = -4472551687143882321L;
		public String SmallPicture;
		public int Count;
		public int IsComment;
		public String OrderNo;
		public String SalePrice;
		public int GoodsID;
		public String TotalPrice;
		public String SaleProp;
		public String GoodsName;
		
	}
}
