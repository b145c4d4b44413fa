/*
 * Serializable query with an int Type and a String Name. Type stays 0 when unset.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取网点信息 //1车辆网点数据/2充电网点数据/3商圈会员数据/4加油网点数据
public class BeanGetPartnerListRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public int Type;//1车辆网点数据/2充电网点数据/3商圈会员数据/4加油网点数据
	public String Name; // 网点名称
}
