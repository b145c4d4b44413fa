/*
 * Holds one OrderNo string, null until set.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanCarSubmitOrderRespon {
	public String OrderNo;
}
