/*
 * A generic reply with status, data text, message and a total, printable as one line.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanMsg {

	/**
	 * "status":-1,"data":"用户认证失败","msg":"","total":0}
	 */

	public int status;
	public String data;
	public String msg;
	//推送的数量
	public int total;
	@Override
	public String toString() {
		// Builds a one-line dump such as status:-1--Data:x--Msg:--total:0, where null strings
		// print as null.
		String temp="status:"+status+"--Data:"+data+"--Msg:"+msg+"--total:"+total;
		return temp;
	}

}
