package com.fenvatro.microcar.respon.bean;

/**
 * 获取查询条件返回bean
 *
 */
public class BeanModelQueryConditionRespon {
	
	/**
	 * Split each value on commas to get the ids, e.g. "1,2,3" gives three.
	 */
	public String CarLevel;//车级 1,2,3",

	public String CarTransmission;//变速箱 1,2

	public String CarCap;//车排量 1,2
	
	public String CarSeats;//座位数

	
}
