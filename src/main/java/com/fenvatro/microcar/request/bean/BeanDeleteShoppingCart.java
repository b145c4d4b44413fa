/*
 * Request body that holds the cart ids as one untyped Object value.
 */
package com.fenvatro.microcar.request.bean;

public class BeanDeleteShoppingCart {

	public Object CartIDs; // 购物车id组(,号分割)
}
