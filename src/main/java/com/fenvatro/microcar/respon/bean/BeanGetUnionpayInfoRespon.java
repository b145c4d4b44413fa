package com.fenvatro.microcar.respon.bean;

/**
 * This class declares no fields, so none of the keys listed below are kept.
 */
public class BeanGetUnionpayInfoRespon {
	
	//成功给出返回 mode 和 tn
	//失败给出返回 no 和 msg
	//no报错编号
	//msg返回的错误信息
	//tn交易号
	//mode是支付模式
	
}
