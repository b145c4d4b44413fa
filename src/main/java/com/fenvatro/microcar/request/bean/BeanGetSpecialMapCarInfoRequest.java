package com.fenvatro.microcar.request.bean;

//惠抢地图选择 ok
public class BeanGetSpecialMapCarInfoRequest {

	/**
	 * Only the car ID is carried; no position is included.
	 */
	public Object CarID; // 车辆id

}
