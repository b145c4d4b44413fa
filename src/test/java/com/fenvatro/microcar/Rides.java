/*
 * Builds one ride order as a JSON object with a fixed route, coordinates, car and contact fields,
 * and inserts it into the "specialOrders" table of Store, returning what Store.insert returns.
 * Only the driver, member, status, car-use code and creation time vary between calls.
 */
package com.fenvatro.microcar;

import com.alibaba.fastjson.JSONObject;

import rentals.Store;

/**
 * Ride orders of a test in the stand-in's "specialOrders": from Shenzhen North station to the
 * airport, with the fields of the order detail.
 */
public class Rides {

	/**
	 * Counter shared by every call in the JVM, appended to the order number so that two rides made
	 * with the same nanoTime remainder still get different numbers.
	 */
	private static int next;

	public static JSONObject ride(int driverId, int customerId, int status, int carUses,
			String createTime) {
		JSONObject order = new JSONObject();
		// The order number is a fixed prefix, the last eight decimal digits of System.nanoTime()
		// with no zero padding, an underscore and the counter; a nanoTime ending in 12345678 with
		// next at 0 gives the prefix, then 12345678_0.
		order.put("OrderNo", "2016" + System.nanoTime() % 100000000 + "_" + next++);
		order.put("CreateTime", createTime);
		order.put("MemberID", customerId);
		order.put("DriverID", driverId);
		order.put("CarUses", carUses);
		order.put("OrderStatus", status);
		order.put("StartPlace", "深圳北站");
		order.put("EndPlace", "深圳宝安国际机场");
		// These start and end coordinates are the values OrderTaxiRentalTest expects to see handed
		// to navigation as the ride's two points.
		order.put("StartLat", 22.609725);
		order.put("StartLng", 114.029113);
		order.put("EndLat", 22.639258);
		order.put("EndLng", 113.810664);
		order.put("PgName", "刘经理");
		order.put("PgMobileNo", "13600136000");
		order.put("PgPhoto", "");
		order.put("SrName", "");
		order.put("SrMobileNo", "");
		order.put("SrPhoto", "");
		order.put("CarID", 1);
		order.put("CarNo", "粤B12345");
		order.put("BrandName", "大众");
		order.put("ModelName", "朗逸");
		order.put("TransmissionName", "自动挡");
		order.put("SmallPicture", "");
		order.put("ClosingCost", 0);
		order.put("IsComment", 0);
		return Store.insert("specialOrders", order);
	}
}
