/*
 * A Serializable car summary with CarName, Price, CarOrderNo, SmallPicture, TransmissionName,
 * CarNo and the duty fields, all kept as Strings, IsOnDuty included.
 */
package com.fenvatro.microcar.respon.bean;

import java.io.Serializable;

public class BeanGetCarOwnersCarInfoRespon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String CarName;
	public String Price;
	public String CarOrderNo;
	public String SmallPicture;
	public String TransmissionName;
	public String CarNo;
	public String IsOnDuty;
	public String OnDutyName;
	public String OnDutyMobile;
}
