/*
 * Order list query with a MemberID and a Status filter, both Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取会员订单信息 ok
public class BeanGetMallOrderListRequest {

	public Object MemberID;
	public Object Status;// 订单状态（-100为查询全部状态，1等待付款，3等待收货，4已取消，5已付款，6待退货，7已退货，8已完成）

}
