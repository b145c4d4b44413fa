/*
 * Request body that names one car by its untyped CarID.
 */
package com.fenvatro.microcar.request.bean;

//车辆地位
public class BeanGetCarVehiclePositionRequest {

	public Object CarID; //车辆id
}
