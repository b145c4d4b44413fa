package com.fenvatro.microcar.respon.bean;

/**
 * Value defaults to 0, so a missing key and a zero look the same.
 */
public class BeanGetUsedCarTypeRespon 
{
	 //ID 1,
	 public int ID;
	 
	 //Name "进口",
	 public String Name;
	 
	 //Value 0
	 public int Value;
}
