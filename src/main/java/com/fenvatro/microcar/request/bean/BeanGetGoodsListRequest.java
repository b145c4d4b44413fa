package com.fenvatro.microcar.request.bean;

//获取商品列表 ok
public class BeanGetGoodsListRequest {

	public Object TypeID;
	public Object GoodsName;
	public Object BrandID;//品牌ID
	/**
	 * Example: SortType = 2 orders by price, and 1 orders by publish time.
	 */
	public Object SortType;//排序类型(1 发布时间，2 价格)
	public Object MaxPrice;//最大金额
	public Object MinPrice;//最小金额
	public Object PagerIndex; 
	public Object PagerSize; 
	public Object PicWidth; 
	public Object PicHeight; 
}
