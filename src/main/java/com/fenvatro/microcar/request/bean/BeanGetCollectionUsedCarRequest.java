/*
 * Paged query with MemberID, PagerIndex and PagerSize, all untyped Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取我的二手车收藏 ok
public class BeanGetCollectionUsedCarRequest {

	public Object MemberID; 
	public Object PagerIndex; 
	public Object PagerSize; 
}
