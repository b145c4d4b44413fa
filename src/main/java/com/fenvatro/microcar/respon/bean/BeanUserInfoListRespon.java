/*
 * Serializable option entry with an id, a name, sort order, parent id and value, shaped like the
 * commented sample.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanUserInfoListRespon implements Serializable {
	
	//"ID":12,
	//"Name":"硕士",
	//"Sort":0,
	//"ParentID":0,
	//"Value":0}
	
	private static final long serialVersionUID = 1L;
	
	public int ID;
	
	public String Name;
	
	public int Sort;
	
	public int ParentID;
	
	public int Value;

}
