package com.fenvatro.microcar.respon.bean;

/**
 * 担保信息
 */
public class BeanGetSubmitInfoRespon {


	public int ID;
	public int CarID;
	public String Name;//车系名称
	public String CarNo;//车牌号

	public String ReturnName;//还车地点
	public String TakeName;//取车地点

	/**
	 * Every fee and rate field below is text and is null when absent, so parse before totalling.
	 */
	public String Deductible;//赔偿率
	public String ReturnMoney;//还车费用
	public String InsurancePrice;//保险费用
	public String IllegalDepositPrice;//违章押金
	public String RentDepositPrice;//租车押金

	public String Price;//价格
	public String OtherMoney;//其他费用
	public String RentDiscount;//租车优惠
	public String InsuranceNotice;//保险说明
}
