/*
 * Serializable holder for a member level id, its name and a priority number.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanMemberLevelRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int LevelID;
	public String LevelName;
	public int Priority; //用车等级优先级 

}
