package com.fenvatro.microcar.respon.bean;

/**
 * Mileage and SellingPrice are floats, so format them before display; Status reads 0 when unset,
 * which is outside the listed codes 1 to 7.
 */
public class BeanGetUsedCarListRespon {


	//    	RowID": 1,
	public int RowID;
	
	//ID 82,
	public int ID;
	
	//Name 标题 "捷豹 F-TYPE 2015款 3.0T S 料",
	public String Name;
	
	//Transmission 变速箱 
	public String TransmissionName;
	
	//SmallPicture
	public String SmallPicture;
	
	//Mileage 公里数 0,  3.5万公里
	public float Mileage;
	
	//CarRegTime 上牌日期 "2015/12/28 0:00:00",
	public String CarRegTime;

	//SellingPrice 公开售价,  57.80万 57.99f
	public float SellingPrice;
	
	//CarTypeName 车型 进口 
	public String CarTypeName;
	
	//BrandName 品牌 捷豹
	public String BrandName;
	
	//IsNew 是否新车
	public boolean IsNew;
	
	//ProvinceName 省 
	public String ProvinceName;
	
	//CityName 市 
	public String CityName;
	
	//Status 状态  // 1是审核中，2是已发布 3是已售出 4是审核失败 5是有新的未读消息 6是重新编辑, 7是已删除
	public int Status;
	 


}
