/*
 * Serializable query that holds an int MemberID, which defaults to 0.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//我的二手车列表 ok
public class BeanGetMyUsedCarListRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public int MemberID; 
}
