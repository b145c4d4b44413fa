/*
 * Serializable list entry with an id, a name, a creation time, an integer OilFee and an integer
 * status.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetUsedCarCapListRespon implements Serializable {
	
	private static final long serialVersionUID = 1L;
	

		//ID 82,
		public int ID;
	    //CreateTime "2015/12/28 9:58:37",
		public String CreateTime;
	
		//OilFee 0,
		public int OilFee;
	
	
		//Status 0,
		public int Status;
	
		//Name
		public String Name;

	
}
