/*
 * A Serializable property entry with ParentID, Picture, Name, Value, ID and Sort; its int fields
 * default to 0.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanCarPropertiesRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public int ParentID;
	public String Picture;
	public String Name;
	public String Value;
	public int ID;
	public int Sort;

}
