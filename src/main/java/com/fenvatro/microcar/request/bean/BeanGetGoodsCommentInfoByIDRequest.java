/*
 * Paged query for one GoodsID, with PagerIndex and PagerSize as Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取商品评论详情 ok
public class BeanGetGoodsCommentInfoByIDRequest {

	public Object GoodsID; 
	public Object PagerIndex; 
	public Object PagerSize; 
}
