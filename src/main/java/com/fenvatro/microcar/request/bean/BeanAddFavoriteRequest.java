/*
 * Request body with MemberID, Type and TargetID, all untyped Objects.
 */
package com.fenvatro.microcar.request.bean;

//收藏车辆 ok
public class BeanAddFavoriteRequest {

	public Object MemberID; 
	public Object Type;
	public Object TargetID;
}
