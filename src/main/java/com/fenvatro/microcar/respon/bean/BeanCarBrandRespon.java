/*
 * A Serializable brand record with Logo, Name, Spell and CreateTime as text and CreateBy, Status
 * and ID as ints that default to 0.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanCarBrandRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Logo;
	public String Name;
	public String Spell;
	public String CreateTime;
	public int CreateBy;
	public int Status;
	public int ID;

}
