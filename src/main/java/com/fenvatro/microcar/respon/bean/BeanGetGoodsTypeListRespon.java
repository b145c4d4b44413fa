/*
 * A Serializable goods type record with text and int fields; its serialVersionUID is a fixed long,
 * so changing it stops older serialized forms from being read.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetGoodsTypeListRespon implements Serializable{

	private static final long serialVersionUID = -6357245451572669488L;

	public String CreateTime;
	public int ParentID;
	public int CreateBy;
	public String Remark;
	public int RowID;
	public String Name;
	public int ID;
	public String Spell;
	public int Status;
}
