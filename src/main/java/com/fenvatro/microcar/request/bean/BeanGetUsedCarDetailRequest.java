/*
 * Serializable query with two int ids, UCarID and ID, both defaulting to 0.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//查看二手车详情 ok
public class BeanGetUsedCarDetailRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public int UCarID; 
	public int ID; 
}
