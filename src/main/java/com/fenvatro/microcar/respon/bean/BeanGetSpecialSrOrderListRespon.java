package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

/**
 * 获取专车订单列表(专车,ID 包含专车司机或经纪人或PG专员,，PG专员对象的专车司机ID 为0)
 *
 */
public class BeanGetSpecialSrOrderListRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public Object RowID;
	
	public Object OrderNo;//订单号

	public Object StartPlace;//开始地址

	public Object EndPlace;//结束地址

	/**
	 * This CarUses is an Object rather than an int, so cast it before comparing it with 1.
	 */
	public Object CarUses;//1  租赁点订车

	public int OrderStatus;//1-未结算 2-待支付 3--已出发 4--租赁用车 5-用车完成 6-已还车 7-支付/用车完成 8-待确认 9-已取消 10-隐藏订单

	public String Photo;//头像

	public Object Name;

}
