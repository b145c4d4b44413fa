package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

/**
 * Ids and display names are separate fields, e.g. BrandID and BrandName, so updating one leaves
 * the other unchanged.
 */
public class BeanGetUsedCarDetailRespon implements Serializable 
{
	/**
	 * Changing this id breaks reading back instances serialized before the change.
	 */
	private static final long serialVersionUID = -8388249445914090963L;
	
	
	
	public  String SellerName;//联系人
	public  String SellerMobile;//联系电话
	/**
	 * ProvinceID and CityID stay 0 when not set.
	 */
	public  int ProvinceID;//省
	public  int CityID;//市
	public  String ProvinceName;//省份
	public  String CityName;//市
	/**
	 * IdentityType and BasicParam are int flags that read 0 when unset.
	 */
	public  int IdentityType;//标志是车商还是个人
	public  int BasicParam;//标志是否填写了基本参数
	
	

	//BrandID 1,
	public int BrandID;

	//CarTypeID 2,
	public int CarTypeID;

	//    	LevelID 3,
	public int LevelID;

	//    	CapID 4,
	public int CapID;

	//    	TransmissionID 5,
	public int TransmissionID;

	
	
	//"DriveFormID":114,
	public int DriveFormID; 
	 
   //"DriveFormName":"4WD",
	public String DriveFormName; 
	 
   
	//"GuidePrice":"22.38",
	public String GuidePrice; 


	
	//BrandName "捷豹",
	public String BrandName;
	
	//CarTypeName "进口",
	public String CarTypeName;
	
	//LevelName "中型",
	public String LevelName;
	
	//CapName "自1.6L",
	public String CapName;
	
	//TransmissionName "自动挡",
	public String TransmissionName;
	
	
	
	//ModelID 车型id
	public int ModelID;
	
	//ModelName 车型名称 "F-TYPE",
	public String ModelName;
	
	//Engine 发动机型号 "V6",
	public String Engine;
	
	//CreateTime 发布时间 "2015-09-22 13:28",
	public String CreateTime;
	
	//ListingDate 上市 时间  "2015/9/22 13:20:28",
	public String ListingDate;
	
	//Name 标题 "捷豹 F-TYPE 2015款 3.0T S 料",
	public String Name;
	
	//BrowseNumber 浏览次数 3
	public int BrowseNumber;
	
	//ProductionStatus 生产状态 0,
	public int ProductionStatus;
	
	//Details null,
	public String Details;
	
	//Accident 是否有事故 0,
	public int Accident;
	
	
	//SmallPicture
	public String SmallPicture;
	
	//LimitedOutDate 下次年检日期 "2015/12/28 0:00:00",
	public String LimitedOutDate;
	
	//Mileage 公里数 0,  3.5万公里
	public String Mileage;
	
	//CSInsuranceOutDate 交强险日期 "2015/12/28 0:00:00",
	public String CSInsuranceOutDate;
	
	//CarRegTime 上牌日期 "2015/12/28 0:00:00",
	public String CarRegTime;
	
	//CarNo 车牌号码 "京B99999",
	public String CarNo;
	
	//OilConsumption 官方耗油量 "4.7",
	public String OilConsumption;
	
	//LWH 尺寸 "4482/1923/1307",
	public String LWH;
	
	//CarColor 颜色 "黑色",
	public String CarColor;
	
	//SellingPrice 公开售价,  57.80万 57.99f
	public String SellingPrice;

}
