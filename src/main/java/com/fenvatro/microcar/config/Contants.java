/*
 * Holds app-wide constants: server method names sent as the `method` query parameter, paging
 * defaults, camera and crop request codes, broadcast action strings and socket endpoint values.
 * Two static builders read the logged-in user cached under the key "user" in ACache. requestUrl
 * serializes a bean to JSON with fastjson, encrypts it through Algorithm.base64DesEncrypt and
 * appends the cached token. requestImgUrl puts the method name in the path and appends the cached
 * member ID. Both return null instead of throwing when building fails, and getOption supplies a
 * shared Universal Image Loader display configuration.
 */
package com.fenvatro.microcar.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenvatro.microcar.net.Algorithm;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * @TODO  全局变量
 *
 */
@SuppressWarnings("deprecation")
public class Contants {

	// TODO 手机号和地址信息
	public static final String mobile = "4000000000";
	// TODO 网络请求地址
	public static final String host = "http://api.rentals.example/api.aspx";
	/**
	 * These command strings end in "#" and are kept as plain text, so code that sends them must
	 * pass them unchanged.
	 */
	public static final String kaimen = "751#"; // 开门
	public static final String guanmen = "750#"; // 关门
	public static final String qidong = "752#"; // 启动
	public static final String kaiweixiang = "755#"; // 打开尾箱
	public static final String xunche = "754#"; //寻车
	public static final String UPLOADPHOTO = "UploadPhoto";
	/**
	 * Ip and post below are non-final statics, so any code may reassign them at run time and every
	 * later reader sees the new value.
	 */
	public static String Ip = "http://socket.rentals.example";
	
	
	public static int post = 7000;
	public static final int pay_state = 1;
	public static final int education_status = 11;
	public static final int occupation_status = 12;
	public static final int ACTION_Buy_SUCCESS_BROADCAST = 400;
	
	/**
	 *   网络请求中用到的常量
	 */
	public static final int PagerIndex = 1;
	/**
	 * Default paging values for list requests: the first page index is 1 and each page holds 20
	 * rows.
	 */
	public static final int PagerSize = 20;

	// TODO 用户接口
	public static final String REGIEST = "MemberApi.Register";
	/**
	 * Each method name has the form "Group.Action", and requestUrl copies it unencoded into the
	 * `method` query parameter.
	 */
	public static final String LOGIN = "MemberApi.Login";
	
	// TODO 获取地址列表
	public static final String GET_ADDRESS_LIST = "MemberApi.GetDeliverAddress";
	// TODO 获取学历
	public static final String GET_EDUCATIONNAME_DATA = "SystemApi.GetEducationList";
	// TODO 获取职业
	public static final String GET_OCCUPATIONNAME_DATA = "SystemApi.GetOccupationList";
	// TODO 获取收藏
	public static final String GET_COLLECTION = "MemberApi.GetFavoriteList";
	// TODO 获取用户信息
	public static final String GET_USER_INFO = "MemberApi.GetMemberInfo";
	// TODO 获取注册码
	public static final String GET_REGISTER_CODE = "MemberApi.GetVerifyCodeForReg";
	// TODO 获取验证码
	public static final String GetVerifyCodeForUpPwd = "MemberApi.GetVerifyCodeForUpPwd";

	/**
	 * This is a separate server method from GetVerifyCodeForUpPwd, so the two verification flows
	 * cannot share one constant.
	 */
	public static final String GetVerifyCodeForFindPwd = "MemberApi.GetVerifyCodeForFindPwd";

	// TODO 获取城市列表
	public static final String GET_CITY_LIST = "SystemApi.GetCityList";

	// TODO 用户操作接口
	public static final String UPDATE_USER_INFO = "MemberApi.UpdateMemberInfo"; // 我的信息保存
	/**
	 * Unlike most neighbours, this and the next name are not final, so they can be reassigned at
	 * run time.
	 */
	public static String SET_DEFAADDRESS = "MemberApi.SetDefaultAddress";; // 设置默认地址
	public static String SAVE_ADDRESSINFO = "MemberApi.SaveDeliverAddress";
	public static final String DELETEFAVORITE = "MemberApi.DeleteFavorite";
	public static final String DeleteDeliverAddress = "MemberApi.DeleteDeliverAddress";

	// TODO 车接口
	public static final String GET_CAR_BRAND_DATA = "CarApi.GetCarBrandList";
	public static final String GET_CAR_VEHICEL_MODEL = "CarApi.GetCarModelList";
	public static final String GET_CAR_LIST = "CarApi.GetCarList";
	public static final String GET_CAR_LIST_DETAIL = "CarApi.GetCarDetail";

	// TODO 建立车的信息的接口
	public static final String getCarOwnersCarInfo = "CarApi.GetCarOwnersCarInfo";
	
	/**
	 * Unlike requestUrl, this sends no encrypted params and no token: the method name becomes the
	 * path segment, and only the cached member ID is appended. For example, passing UPLOADPHOTO
	 * yields a path ending in "UploadPhoto.aspx?MemberID=" followed by that ID.
	 */
	public static String requestImgUrl(String method, Context context) {
		String url = null;
		try {

			// When no user is cached, reading .ID from the null result throws, and the catch below
			// turns that into a null URL.
			url = "http://api.rentals.example/" + method + ".aspx?"
					+ "MemberID="
					+ ((BeanLoginRespon) ACache.get(context).getAsObject("user"))
							.ID;
			// This logs directly through android.util.Log, and the logged URL includes the member
			// ID.
			Log.i("CH", "--->URL=================>>>*****" + url);
		} catch (Exception e) {
			// Callers must check for null, because any failure is swallowed here.
			url = null;
		}

		return url;

	}

	/**
	 * @TODO 生成用于获取数据用的 URL
	 * @param method
	 *            要访问的方法名称
	 * @param bean
	 *            自己定义的用于向服务器项数据库写入或者读取数据用的bean
	 * @return
	 */
	public static String requestUrl(String method, Object bean, Context context) {
		String url = null;
		try {

			// A logged-out user still gets a valid request. The token is left empty, so methods
			// such as REGIEST or LOGIN can be called before a user exists.
			if (ACache.get(context).getAsObject("user") == null) {
				// The resulting shape is host?method=<name>&params=<encrypted JSON>&token=. For
				// example, LOGIN while logged out ends in "method=MemberApi.Login&params=" +
				// cipher + "&token=".
				url = host
						+ "?method="
						+ method
						+ "&"
						+ "params="
						+ Algorithm.base64DesEncrypt(JSON.toJSONString(bean))
						+ "&token=" + "";

			} else {
				// The cache is read a second time here, and the Token field of the stored
				// BeanLoginRespon fills the token parameter.
				url = host
						+ "?method="
						+ method
						+ "&"
						+ "params="
						+ Algorithm.base64DesEncrypt(JSON.toJSONString(bean))
						+ "&token="
						+ ((BeanLoginRespon) ACache.get(context).getAsObject(
								"user")).Token;

			}

			// the session token is left out of the log
			LogUtil.i("HTH", "--->URL"
					+ (null == bean ? "" : bean.getClass()) + ":"
					+ url.substring(0, url.indexOf("&token=")));

		} catch (Exception e) {
			// A failure in JSON serialization, encryption or the cache read produces null rather
			// than a partial URL.
			url = null;
		}

		return url;

	}

	/**
	 * The same resource id serves as the placeholder while loading, for an empty URI and on
	 * failure. Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead
	 * of 4 for ARGB_8888. A corner radius of 0 gives square corners, and a new options object is
	 * built on every call.
	 */
	public static DisplayImageOptions getOption(int res) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(res).showImageForEmptyUri(res)
				.showImageOnFail(res).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		return options;
	};

	// TODO 广播action
	public static final class sendAction {
		// 充值完成－－－提交支付订单成功后发送这个广播
		public static final String PAY_MONEY = "pay_money"; // 支付完成的广播
		public static final String SELECTBRAND = "SELECT_BRAND";
		public static final String SELECTMODEL = "SELECT_MODEL"; // 选择车型成功
		/**
		 * Here each value equals its own field name.
		 */
		public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	}

	// TODO 获取城市列表
	public static final String SYSGET_CITYLIST = "SystemApi.GetCityList";
	/**
	 * SYSGET_CITYLIST above carries the same value as GET_CITY_LIST, so either name sends the same
	 * method.
	 */
	public static final String SYSGET_PROVINLIST = "SystemApi.GetProvinceList";
	public static final String SYSGET_DISTRICTLIST = "SystemApi.GetDistrictList";

	// 请求获取系统应用图标列表
	public static final String GETAPPICONLIST = "SystemApi.GetAppIconList";

	// 获取车辆配置接口
	public static final String SEARCH_CAR_CONDITION = "CarApi.GetCarConfigureList";

	/**
	 *  PO点地址
	 */
	public static final String GetPartnerList = "SystemApi.GetPartnerList";
	/**
	 * This has the same value as GetPartnerList, so the two names are interchangeable.
	 */
	public static final String GETPARTNERLIST = "SystemApi.GetPartnerList";

	/**
	 *  提交订单接口
	 */
	public static final String SUBMIT_ORDER = "OrderApi.SubmitCarOrder"; // 提交订单

	public static final String ValiSubmitOrderDate = "OrderApi.ValiSubmitOrderDate";// 校验提交用车订单的时间

	// TODO 选择照相和照片用到的常量

	public static final int CAMERA_RESULT = 1;
	/**
	 * CAMERA_RESULT, OPEN_RESULT and PHOTORESOULT use 1 to 3. The CODE_ set below uses 200 to 204,
	 * so the two groups never collide in one result handler.
	 */
	public static final int OPEN_RESULT = 2;
	// 剪切结果
	public static final int PHOTORESOULT = 3;
	/**
	 * This is a MIME wildcard that matches any image type in an intent filter or picker request.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * All five CODE_ values (200 to 204) are distinct, so a switch on the request code can tell
	 * each flow apart.
	 */
	public static final int CODE_CAPTURE_IMAGE = 201;
	public static final int CODE_CROP_IMAGE = 203;
	/**
	 * request code of pick image
	 */
	public static final int CODE_PICK_IMAGE = 202;
	/**
	 * request code of pick from album
	 */
	public static final int CODE_PHOTO_MENU = 204;
	/**
	 * request code of image choose menu
	 */
	public static final int CODE_IMAGE_MENU = 200;

	/*
	 * 我的车 行程申请里面的地址选择
	 */
	public static final String KEY_ADDRESS = "address_id";

	/**
	 * ====================================华丽-----我的车-----===========
	 * ==============================================
	 */

	public static final String GetOrderCarPic = "OrderApi.GetOrderCarPic";
	/**
	 *  获取订单列表
	 */
	public static final String GetCarOrderList = "OrderApi.GetCarOrderList";
	/**
	 * The order lifecycle methods below all share the OrderApi prefix.
	 */
	public static final String GetCarOrderDetail = "OrderApi.GetCarOrderDetail";
	public static final String SettlementCarOrder = "OrderApi.SettlementCarOrder";
	public static final String GetPrepayOrderInfo = "OrderApi.GetPrepayOrderInfo";
	public static final String CancelCarOrder = "OrderApi.CancelCarOrder";
	public static final String FinishCarOrder = "OrderApi.FinishCarOrder";
	public static final String IllegalCarOrder = "OrderApi.IllegalCarOrder";

	/**
	 * The method name starts with "TravelStart", which differs from the field-name style of the
	 * neighbouring order constants.
	 */
	public static final String TravelStartCarOrder = "OrderApi.TravelStartCarOrder";
	// 取消订单退款申请
	public static final String ApplyOrderReturn = "OrderApi.ApplyOrderReturn";
	
	// 确认还车(变机)
	public static final String UpdateOrderReturnCar = "OrderApi.UpdateOrderReturnCar";
	
	/**
	 * ==================商城首页接口==============
	 */
	// 提交充值订单
	public static final String SUBMITRECHARGEORDER = "OrderApi.SubmitRechargeOrder";
	// 商城首页广告列表
	public static final String GetBannerImageList = "SystemApi.GetBannerImageList";


	// 获取商品列表
	public static final String GetGoodsList = "GoodsApi.GetGoodsList";
	// 获取商品类型列表
	public static final String GetGoodsTypeList = "GoodsApi.GetGoodsTypeList";

	/**
	 *   商城商品详情接口
	 */
	public static final String GetGoodsDetail = "GoodsApi.GetGoodsDetail";

	/**
	 *   获取商品评论列表
	 */
	public static final String GetGoodsCommentInfoByID = "GoodsApi.GetGoodsCommentInfoByID";
	public static final String AddGoodsComment = "GoodsApi.AddGoodsComment";

	/**
	 *   获取商品的库存
	 */
	public static final String GetGoodsStockAndPriceByProp = "GoodsApi.GetGoodsStockAndPriceByProp";

	/**
	 *   提交商城订单
	 */
	public static final String SubmitMallOrder = "OrderApi.SubmitMallOrder";

	/**
	 *   取消商城订单
	 */
	public static final String CancelMallOrder = "OrderApi.CancelMallOrder";

	/**
	 *   添加购物车
	 */
	public static final String AddShoppingCart = "ShoppingCartsApi.AddShoppingCart";

	/**
	 *   获取购物车列表
	 */
	public static final String GetShoppingCartList = "ShoppingCartsApi.GetShoppingCartList";
	/**
	 * DeleteShoppingCart and UpdateShoppingCart keep the ShoppingCartsApi prefix used by
	 * AddShoppingCart.
	 */
	public static final String DeleteShoppingCart = "ShoppingCartsApi.DeleteShoppingCart";
	public static final String UpdateShoppingCart = "ShoppingCartsApi.UpdateShoppingCart";

	// 商城 -提交结算订单的接口
	/**
	 *  获取结算订单选项
	 */
	public static final String GetSubmitInfo = "OrderApi.GetSubmitInfo";

	/**
	 *   商城 确认收货
	 */
	public static final String ConfirmMallGoods = "OrderApi.ConfirmMallGoods";
	/**
	 * Here the mall order methods are placed with ConfirmMallGoods rather than with
	 * GetMallOrderList.
	 */
	public static final String DeleteMallOrder = "OrderApi.DeleteMallOrder";

	/**
	 *   获取商城订单详情
	 */
	public static final String GetMallOrderDetailsInfo = "OrderApi.GetMallOrderDetailsInfo";
	public static final String GetMallOrderList = "OrderApi.GetMallOrderList";

	/**
	 *   商城向商家发送提醒
	 */
	public static final String AddMallRemindSend = "OrderApi.AddMallRemindSend";
	
	/**
	 *    商城获取商家发货物流列表
	 */
	public static final String GetLogisticsMallOrder = "OrderApi.GetLogisticsMallOrder";
	
	// 获取支付宝支付信息
	public static final String GetAlipayInfo = "PaymentApi.GetAlipayInfo";
	public static final String GetUnionpayInfo = "PaymentApi.GetUnionpayInfo";
	/**
	 * This has the same value as GetUnionpayInfo, so both names send the same method.
	 */
	public static final String GETUNIONPAYINFO = "PaymentApi.GetUnionpayInfo";
	public static final String GetWeixinInfo = "PaymentApi.GetWeixinInfo";
	// 银联支付 -专车
	public static final String GetUnionpayPrePayInfo = "PaymentApi.GetUnionpayPrePayInfo";

	/**
	 *    获取等级列表
	 */
	public static final String GETMEMBERLEVELLIST = "MemberApi.GetMemberLevelList";
	/**
	 * This pairs with GETMEMBERLEVELLIST, fetching one level instead of the full list.
	 */
	public static final String GETMEMBERLEVELBYID = "MemberApi.GetMemberLevelByID";

	/**
	 *   我的积分－－－－－积分明细
	 */
	public static final String GetScoreList = "MemberApi.GetScoreList";
	// 获取 信用 余额
	public static final String GetCreditBanlance = "MemberApi.GetCreditBanlance";
	// 获取积分余额
	public static final String GetScoreBanlance = "MemberApi.GetScoreBanlance";
	// 获取推荐人列表
	public static final String GetRecommendMemberList = "MemberApi.GetRecommendMemberList";
	// 获取账户余额
	public static final String GetAccountBanlance = "MemberApi.GetAccountBanlance";
	// 获取账户信息
	public static final String GetAccountList = "MemberApi.GetAccountList";

	// 修改手机号码
	public static final String GetVerifyCodeForUpReMobile = "MemberApi.GetVerifyCodeForUpReMobile";
	/**
	 * This pairs with GetVerifyCodeForUpReMobile, which fetches a code that is then submitted with
	 * this update.
	 */
	public static final String UpdateReserveMobileNo = "MemberApi.UpdateReserveMobileNo";
	// 升级VIP
	public static final String SaveTenantForAuth = "MemberApi.SaveTenantForAuth";

	/**
	 * The prefixes in this block differ (SpecialCarApi, CarApi, MemberApi), so read the prefix
	 * rather than the grouping.
	 */
	public static final String GetSpecialOrderDetail = "SpecialCarApi.GetSpecialOrderDetail";
	// 获取站点车辆站点
	public static final String getCarRentalInfo = "CarApi.GetCarRentalInfo";
	public static final String GetSpecialSrOrderList = "SpecialCarApi.GetSpecialSrOrderList";
	public static final String GetSpecialPgOrderList = "SpecialCarApi.GetSpecialPgOrderList";
	public static final String AddComment = "MemberApi.AddComment";
	public static final String CancelSpecialOrder = "SpecialCarApi.CancelSpecialOrder";
	/**
	 * GetControlCar sits with the special-car names but is sent under the CarApi prefix.
	 */
	public static final String GetControlCar = "CarApi.GetControlCar";
	public static final String AddSpecialOrder = "SpecialCarApi.AddSpecialOrder";

	/**
	 * The used-car methods start here and continue to the end of the class under the UsedCarApi
	 * prefix.
	 */
	public static final String GetMyUsedCarList = "UsedCarApi.GetMyUsedCarList";

	public static final String GetAppVersion = "SystemApi.GetAppVersion";
	/**
	 * The field name says UsedCar, but the value sent is "UsedCarApi.GetCarTransmissionList".
	 */
	public static final String GetUsedCarTransmissionList = "UsedCarApi.GetCarTransmissionList";

	/*
	 * 专车 充电桩
	 */
	public static final String GetChargeOrderInfo = "SpecialCarApi.GetChargeOrderInfo";
	/**
	 * This removes a used-car listing and pairs with GetMyUsedCarList.
	 */
	public static final String DelMyUsedCarInfo = "UsedCarApi.DelMyUsedCarInfo";
	public static final String GetUsedCarList = "UsedCarApi.GetUsedCarList";
	/**
	 * The brand, model, level, drive and capacity lists below each use their own method name.
	 */
	public static final String GetUsedCarBrandList="UsedCarApi.GetUsedCarBrandList";
	//获取车辆品牌车型
	public static final String GetUsedCarModelList="UsedCarApi.GetUsedCarModelList";
	//获取车辆联级
	public static final String GetUsedCarLevelList="UsedCarApi.GetUsedCarLevelList";
	public static final String GetUsedCarDriveList="UsedCarApi.GetUsedCarDriveList";
	public static final String GetUsedCarCapList="UsedCarApi.GetUsedCarCapList";
	//得到二手车详情
	public static final String GetUsedCarDetail="UsedCarApi.GetUsedCarDetail";
	//修改登录密码
	public static final String UpdatePwdByMobile="MemberApi.UpdatePwdByMobile";
	/**
	 * This has no comment of its own, but it is sent like the other UsedCarApi names.
	 */
	public static final String GetUsedCarType = "UsedCarApi.GetUsedCarType";
	//提交二手车信息
	public static final String AddUsedCarInfo = "UsedCarApi.AddUsedCarInfo";
}
