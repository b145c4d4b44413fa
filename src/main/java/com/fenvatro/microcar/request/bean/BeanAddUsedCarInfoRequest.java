/*
 * Serializable request body that describes a used car listing: identity, prices, registration and
 * insurance dates, technical specs, seller contact, location and pictures. Every field is an
 * untyped Object, so callers may set strings or numbers, and nothing here checks them.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//添加二手车 ok
public class BeanAddUsedCarInfoRequest implements Serializable {

	/**
	 * A fixed version id lets copies that were serialized before compatible field changes still
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public Object MemberID; 
	public Object ID;
	public Object Name;
	public Object Details;
	public Object SellingPrice;
	public Object GuidePrice;
	public Object CarNo;
	public Object Mileage;
	public Object CarRegTime;
	public Object CSInsuranceOutDate;
	public Object LimitedOutDate;
	public Object Accident;
	public Object CarColor;
	public Object Engine;
	public Object Cap;
	public Object OilConsumption;
	public Object SellerMobile;
	public Object SellerName;
	public Object ProductionStatus;
	public Object ListingDate;
	public Object DriveForm;
	public Object IdentityType;
	public Object BrandID;
	public Object ModelID;
	public Object Level;
	public Object Transmission;
	public Object ProvinceID;
	public Object CityID;
	public Object CarTypeID;
	public Object PicturePath;
	public Object LWH;
	public Object BasicParam;

}
