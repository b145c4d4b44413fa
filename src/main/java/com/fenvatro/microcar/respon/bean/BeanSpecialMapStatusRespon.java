/*
 * Carries an order number, its map status code from 0 to 6, and its CarUses code.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

/**
 * 专车获取地图状态
 *
 */
public class BeanSpecialMapStatusRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;
	

	public String OrderNo;//订单号

	public int Status;//0-静止(待接单),1-等待专车司机(抢单中),2-专车等待用户,3-专车送往用户,4-专车等待归还,5-专车返回4S店,6-订单完成

	public int CarUses;//. 订单返回的 CarUses 如果为1，表示租赁点订车，

}
