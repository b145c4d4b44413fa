/*
 * Serializable request body that holds only a MemberID, typed as Object.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取车主车辆信息
public class BeanGetCarOwnersCarInfoRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object MemberID;//车主ID

}
