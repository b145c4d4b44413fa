package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

/**
 * 获取PG订单列表
 *
 */
public class BeanGetSpecialPgOrderListRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Object-typed fields hold whatever type was assigned, so check or cast them before use.
	 */
	public Object RowID;

	public Object OrderNo;//订单号

	public Object StartPlace;

	public Object EndPlace;


	public int CarUses;//1  租赁点订车

	public int OrderStatus;//1-未结算 2-待支付 3--已出发 4--租赁用车 5-用车完成 6-已还车 7-支付/用车完成 8-待确认 9-已取消 10-隐藏订单

	public String SmallPicture;//车的缩略图

}
