/*
 * Serializable, so the bean can be put in an Intent or Bundle; every field, the timestamp
 * included, is kept as a string.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

/**
 * PaymentApi.GetWeixinInfo 返回的微信预支付信息
 */
public class ResponseGetWeiXinInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String appid;
	public String partnerid;// 商户号
	public String prepayid;// 预支付交易会话ID
	public String noncestr;// 随机字符串
	public String timestamp;// 时间戳
	public String packageValue;// 扩展字段
	public String sign;// 服务器签名

}
