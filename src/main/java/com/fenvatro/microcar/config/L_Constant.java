/*
 * Holds a second set of shared values: server method names, web page URL prefixes that end in a
 * query key for callers to complete, int codes 1 to 11, and a few non-final static fields that
 * serve as state shared across the process.
 */
package com.fenvatro.microcar.config;

public class L_Constant {

	public static final String LogIn = "LogIn";
	
	/**
	 * Not final and starts empty; any code can set it, and the value lasts only as long as the
	 * process.
	 */
	public static String my_city = "";
	
	public static final String GetNewsDetails = "SystemApi.GetNewsDetails";
	
	/**
	 * The int codes run 1 to 11 with no repeats within this class; the next free value is 12.
	 */
	public static final int AddAdress = 1; 
	
	public static final int AddOrderAdress = 2;
 
	public static final int UpdataOrder = 3;
	
    public static final int PayOrder = 4;
    
    public static final int CarAge = 5;
    
    public static final int CarChange = 6 ; 
    
    public static final String GetUsedCarBrandList="UsedCarApi.GetUsedCarBrandList";
    
    public static final int GetUserCar = 7 ;  
    
    //外借车租车协议
    public static final String NewsDetail = "http://web.rentals.example/app/NewsDetail.aspx?t=rent_contract";
    
    public static final String GetSpecialOrderState="SpecialCarApi.GetSpecialOrderState";

    public static final int GetAdress = 8 ;  
    
    public static final int UpPhoto = 9 ;  
    
    /**
     * Non-final and empty at start, like my_city.
     */
    public static String UserCarDetial_IMG = "";
    
    /**
     * Ends with MemberID=, so the caller appends the member ID; nothing here adds it.
     */
    public static final String UploadPhoto= "http://api.rentals.example/UploadPhoto.aspx?MemberID=";
    
    /**
     * Ends with Operation=, left for the caller to complete.
     */
    public static final String UploadzhengPhoto= "http://api.rentals.example/UploadPhotoCar.aspx?Operation=";
    
    public static final int UpCaremaCod = 10 ;
    
    public static final int GetCity = 11 ; 
    public static final String AddFavorite="MemberApi.AddFavorite";
    
    public static final String GetSpecialMapCarLnglat="SpecialCarApi.GetSpecialMapCarLnglat";
    
    public static final String GetSpecialMapCarInfo="SpecialCarApi.GetSpecialMapCarInfo";
    
    /**
     * Same value as GetSpecialMapCarInfo above; both names reach one server method.
     */
    public static final String GETSPECIALMAPCARINFO="SpecialCarApi.GetSpecialMapCarInfo";
    
    public static final String GetChargeOrderInfo="SpecialCarApi.GetChargeOrderInfo";
    
    public static final String GetCarVehiclePosition="CarApi.GetCarVehiclePosition";//Car获取车辆位置信息
    
    public static final String GetNoticeOrNews="SystemApi.GetNoticeOrNews";//根据类型获取公告、通知、消息接口
    
    public static final String GetMemberInfo="MemberApi.GetMemberInfo";//获取会员信息接口
    
    public static final String GetOrderDateOfHire="OrderApi.GetOrderDateOfHire";//获取当前订单出租时间与到期时间的提醒接口
    
    public static final String AddCollectionUsedCar="UsedCarApi.AddCollectionUsedCar";//关注二手车
    
    public static final String CancelCollectionUsedCar="UsedCarApi.CancelCollectionUsedCar";//取消二手车收藏接口
    
    public static final String GetCollectionUsedCar="UsedCarApi.GetCollectionUsedCar";//获取二手车收藏列表接口
    
    public static final String StartBillingOrder="SpecialCarApi.StartBillingOrder";//专车开始计费
    
    public static final String SettlementOrderCost="SpecialCarApi.SettlementOrderCost";//专车结算金额
    
    public static final String GetUsedCarType = "UsedCarApi.GetUsedCarType";//车辆类型获取接口
    
    public static final String GetUsedCarList = "UsedCarApi.GetUsedCarList";//获取二手车列表信息接口
        
    public static String Integralcredit = "http://web.rentals.example/app/MemberCredit.aspx?MemberID=";
    
    /**
     * Mutable flag that starts true; every reader shares the single static value.
     */
    public static boolean indexlogin = true ;
    
   public static final String TelePhone = "13800000000"; 
   
}
