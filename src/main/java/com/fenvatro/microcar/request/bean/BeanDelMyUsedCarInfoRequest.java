/*
 * Serializable body with one int UCarID, which stays 0 if unset.
 */
package com.fenvatro.microcar.request.bean;

import java.io.Serializable;

//刪除二手車
public class BeanDelMyUsedCarInfoRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public int UCarID;//二手车id
}
