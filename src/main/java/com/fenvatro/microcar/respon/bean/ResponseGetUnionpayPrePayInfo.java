package com.fenvatro.microcar.respon.bean;

/**
 * Only tn is kept; mode, no and msg have no field here.
 */
public class ResponseGetUnionpayPrePayInfo {

	//"job": "01"
	//"orderID":"","moduleName":"BulkPurchase","mode":"00","tn":"622002225215574264570"
	//"orderID":"","moduleName":"BulkPurchase","no":"-89354707","msg":"模块当前支付通路不可用！"
	
	//成功给出返回 mode 和 tn【可为空】
	//失败给出返回 no 和 msg 【可为空】
	//mode是支付模式 00 正式支付 01 测试支付
	public String tn;//流水号
	
}
