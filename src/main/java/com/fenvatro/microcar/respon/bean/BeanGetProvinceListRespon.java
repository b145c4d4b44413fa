/*
 * Serializable holder for one province entry with its spelling, first letter and short name.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetProvinceListRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int RowID;
	public int ID;
	public String ProvinceName;
	public String Spell;
	public String FirstLetter;
	public String ShortName;

}
