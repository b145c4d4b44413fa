/*
 * Serializable query that holds one int BrandID, which is 0 unless set.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//获取二手车型号 ok
public class BeanGetUsedCarModelListRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public int BrandID; 

}
