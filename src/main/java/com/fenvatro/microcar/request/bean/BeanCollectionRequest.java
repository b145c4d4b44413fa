/*
 * Paged query with MemberID, Type, PagerIndex and PagerSize, all untyped Objects.
 */
package com.fenvatro.microcar.request.bean;

//获取我的二手车收藏 ok
public class BeanCollectionRequest {

	public Object MemberID; 
	public Object Type;
	public Object PagerIndex;
	public Object PagerSize;
}
