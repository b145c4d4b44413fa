/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanUserCarAge {
	
}
