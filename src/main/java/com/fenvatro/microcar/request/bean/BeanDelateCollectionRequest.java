/*
 * Body with one int ID, which is 0 until it is assigned.
 */
package com.fenvatro.microcar.request.bean;

//刪除收藏
public class BeanDelateCollectionRequest {
	public int ID;//	收藏id
}
