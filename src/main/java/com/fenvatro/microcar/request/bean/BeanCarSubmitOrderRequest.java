package com.fenvatro.microcar.request.bean;

//提交租车订单
public class BeanCarSubmitOrderRequest {

	public Object CarID;
	public Object StartTime;
	public Object EndTime;
	/**
	 * Declared int, so when unset it reads 0, meaning disabled.
	 */
	public int DeductibleType; //不计免赔类型, Int, 1开启，0关闭，不能为空
	public Object ReturnCarAddress;//还车地址，string，可以为空
	public Object OilFeeType;//附加费用类型, String, 多个用｜分隔，不能为空
	public Object ReturnType;//还车方式, String, 可以为空
	public Object MemberID;
}
