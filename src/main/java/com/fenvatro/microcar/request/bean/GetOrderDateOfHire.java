/*
 * Holds one CarID as an Object field, null until set.
 */
package com.fenvatro.microcar.request.bean;

public class GetOrderDateOfHire {
	
	public Object CarID;
}
