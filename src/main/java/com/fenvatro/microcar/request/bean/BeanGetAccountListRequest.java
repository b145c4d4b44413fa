/*
 * Serializable account record query with a time window, a member and paging. Its int Type is 0
 * when left unset.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取账户变化明细记录
public class BeanGetAccountListRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object MinTime;//开始时间
	public Object MaxTime;//截止时间
	public Object MemberID;//会员id
	public Object PageIndex;//当前页码(不能为空，从0开始)
	public Object PageSize;//页码大小(不能为空)
	public int Type;//查询方式(0,1,2)
}
