/*
 * Pairs Latitude and Longitude as Strings, so both need parsing before numeric use.
 */
package com.fenvatro.microcar.respon.bean;

public class BeanGetCarVehiclePositionRespon {
	public String Latitude;
	public String Longitude;
}
