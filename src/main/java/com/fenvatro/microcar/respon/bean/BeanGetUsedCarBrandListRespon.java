package com.fenvatro.microcar.respon.bean;

/**
 * CreateBy and Status are held as text, so compare them as strings.
 */
public class BeanGetUsedCarBrandListRespon {
	
	
		//ID 82,
		public int ID;
	
		//Spell "AF",
		public String Spell;
	
	    //CreateTime "2015/12/28 9:58:37",
		public String CreateTime;
	
		//CreateBy 0,
		public String   CreateBy;
	
		//Status 0,
		public String Status;
	
		//Name "捷豹",
		public String Name;
	
		//Logo
		public String Logo;

	
}
