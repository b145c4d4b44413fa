/*
 * A Serializable account record with remark, time, order number, consumer name, account and
 * balance as Strings, while ID and MemberID are typed Object.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetAccountListRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Remark;
	public String CreateTime;
	public Object ID;
	public String OrderNo;
	public String ConsumerName;
	public String Account;
	public Object MemberID;
	public String Balance;

}
