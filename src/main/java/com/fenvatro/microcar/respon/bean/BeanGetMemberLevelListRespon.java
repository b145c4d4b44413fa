/*
 * A Serializable member level with an int Priority and Money, LevelID and Name as Strings.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetMemberLevelListRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public int Priority;

	public String Money;

	public String LevelID;

	public String Name;
}
