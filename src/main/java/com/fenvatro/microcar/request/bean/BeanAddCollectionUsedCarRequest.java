/*
 * Request body that pairs a MemberID with a UCarID, both untyped Objects.
 */
package com.fenvatro.microcar.request.bean;

//添加二手车收藏 ok
public class BeanAddCollectionUsedCarRequest {

	public Object MemberID; 
	public Object UCarID;
}
