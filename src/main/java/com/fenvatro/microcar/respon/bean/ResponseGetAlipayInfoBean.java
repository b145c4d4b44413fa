/*
 * Serializable, so the bean can be put in an Intent or Bundle; public fields hold the signed order
 * values as strings, the amount included.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

/**
 * PaymentApi.GetAlipayInfo 返回的支付宝支付信息：服务器按订单号生成并签名的订单参数
 */
public class ResponseGetAlipayInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String partner;// 合作者身份ID
	public String seller_id;// 收款账号
	public String out_trade_no;// 商户订单号
	public String subject;// 商品名称
	public String total_fee;// 金额（元）
	public String sign;// 服务器签名

}
