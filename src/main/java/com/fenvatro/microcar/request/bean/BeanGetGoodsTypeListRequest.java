/*
 * Request body that holds one ParentID as an untyped Object.
 */
package com.fenvatro.microcar.request.bean;

public class BeanGetGoodsTypeListRequest {

	public Object ParentID; // 父商品分类ID，请求1级菜单时传0
}
