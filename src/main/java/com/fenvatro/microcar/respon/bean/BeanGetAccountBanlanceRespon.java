/*
 * A Serializable trio of FrozenAccount, AccountBalnace and AvailableAccount, all kept as Strings.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetAccountBanlanceRespon implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String FrozenAccount;
	public String AccountBalnace;
	public String AvailableAccount;
	
}
