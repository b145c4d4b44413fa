package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

/**
 * Only tn is kept; Status, Msg and Token from the sample have no field here.
 */
public class BeanUnionPayRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;

	//Data  Json 返回的数据
	//Token 返回的数据
	//Msg 
	//Status -1:未通过认证，3:已通过认证。 
	//"{\"Data\":{\"tn\":\"...\",\"Msg\":\"下单成功\",\"Token\":\"...\",\"Status\":0}}"
	public String tn;
	

}
