/*
 * Holds the fields of one address, namely ID, member, consignee, province, city, district, zip
 * code and default flag, all typed Object.
 */
package com.fenvatro.microcar.request.bean;

public class RequestSaveAddressBean {

	public Object ID;
	public Object MemberID;
	public Object Address;
	public Object ConsigneeName;
	public Object ConsigneeMobileNo;
	public Object ProvinceID;
	public Object CityID;
	public Object DistrictID;
	public Object ZipCode;
	public Object IsDefault;
	

}
