/*
 * A Serializable pair of week and day strings; backpicture starts true on each new instance, where
 * an uninitialised boolean would start false.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanCarDatalRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String item_week;
	public String item_day;
	public boolean backpicture = true;

}
