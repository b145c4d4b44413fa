/*
 * A Serializable mall order detail that combines a single header, MallOrderInfo of inner type T,
 * with a list of E line items in GoodsDetailsList, which is null until assigned. T and E are
 * non-static inner classes, so each of their instances needs an enclosing detail object, and each
 * class declares its own fixed serialVersionUID.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;
import java.util.List;

public class BeanGetMallOrderDetailsInfoRespon implements Serializable {

	private static final long serialVersionUID = 5419131720018062133L;
	public T MallOrderInfo;

	public List<E> GoodsDetailsList;

	public class T implements Serializable {

		private static final long serialVersionUID = 7357861231978011255L;
		public String TotalMoney;
		public String ConsigneeName;
		public String OrderTime;
		public String ConsigneeMobileNo;
		public String DetailsAddress;
		public String OrderNo;
		public String OrderStatus;
		public String ZipCode;
		public String LogisticsNo;
		public String LogisticsCode;
		public String LogisticsName;
	}

	public class E implements Serializable {
		private static final long serialVersionUID = -4964462098319677198L;
		public int IsComment;
		public String SmallPicture;
		public String GoodsID;
		public String SalePrice;
		public String Number;
		public String GoodsName;
		public String OrderID;
		public String PropName;
		/**
		 * Content starts as an empty String rather than null, and conindex starts false, so a new
		 * line item has both values set from the outset.
		 */
		public String Content = "";
		public boolean conindex = false;
	}

}
