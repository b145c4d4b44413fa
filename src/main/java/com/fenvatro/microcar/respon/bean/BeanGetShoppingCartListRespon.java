package com.fenvatro.microcar.respon.bean;

/**
 * 获得购物车列表
 *
 */
public class BeanGetShoppingCartListRespon {
	/**
	 * Each value is a String even where the sample shows a number, so parse before arithmetic.
	 */
	public String CartID;//"CartID":"2__3","
	public String GoodsID;//"GoodsID":2,"
	public String GoodsName;//"GoodsName":"1月新品","
	public String SmallPicture;//"SmallPicture":"/Content/Uploads/20151127/1stl.jpg","
	public String SalePrice;//"SalePrice":0.04,"
	public String PropName;//"PropName":"颜色:白色 | 版本：城市版","
	public String Count;//"Count":1}
	
}
