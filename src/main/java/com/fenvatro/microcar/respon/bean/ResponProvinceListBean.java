/*
 * One province entry with the same fields as the serializable province bean, but not serializable.
 */
package com.fenvatro.microcar.respon.bean;

public class ResponProvinceListBean {
	
	public int RowID;
	public int ID;
	public String ProvinceName;
	public String Spell;
	public String FirstLetter;
	public String ShortName;

}
