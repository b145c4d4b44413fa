/*
 * Serializable option list entry with an id, sort order, parent id, picture string, value and
 * display name.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetUsedCarLevelListRespon implements Serializable {

		/**
		 * A fixed version id keeps old serialized copies readable.
		 */
		private static final long serialVersionUID = 1L;

		 
	   //ID 2,
	 	public int ID;
	  	
	  	//Sort 0,
	 	public int Sort;
	 	
	 	//ParentID 0,
	 	public int ParentID;
	 	
	 	//Picture
	 	public String Picture;
	 	
	 	//Value 0,
	 	public int Value;
	 	
	 	//Name "跑车",
	 	public String Name;

}
