package com.fenvatro.microcar.request.bean;

//查看并提交订单信息
public class BeanGetSubmitInfoRequest {

	/**
	 * Both IDs stay null until assigned; this class checks neither.
	 */
	public Object MemberID;//车主ID
	public Object CarID;//车辆ID

}
