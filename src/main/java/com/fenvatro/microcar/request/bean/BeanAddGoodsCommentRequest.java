/*
 * Body holding MemberID, OrderID, Star and Content, each an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

//添加评论 ok
public class BeanAddGoodsCommentRequest {

	public Object MemberID; 
	public Object OrderID;
	public Object Star;
	public Object Content;
}
