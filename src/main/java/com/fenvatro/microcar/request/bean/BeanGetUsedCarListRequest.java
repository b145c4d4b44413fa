/*
 * Used car list filter: type, price range, name, brand, age, source and transmission, all untyped
 * Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取二手车条件列表 ok
public class BeanGetUsedCarListRequest {

	public Object TypeID;
	public Object MaxPrice;
	public Object MinPrice; 
	public Object CarName; 
	public Object BrandID; 
	public Object CarAge; 
	public Object Source; 
	public Object TransmissionID; 
}
