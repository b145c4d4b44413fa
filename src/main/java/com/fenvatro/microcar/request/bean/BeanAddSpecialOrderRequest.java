/*
 * Serializable order request with member, ID, car, CarUses, and start and end coordinates with
 * their place names.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//生成惠抢订单 ok
public class BeanAddSpecialOrderRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public Object MemberID; 
	public Object ID;
	public Object StartLat;
	public Object StartLng;
	public Object StartPlace;
	public Object EndLat;
	public Object EndLng;
	public Object EndPlace;
	public Object CarID;
	public Object CarUses;
}
