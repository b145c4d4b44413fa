package rentals;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * SpecialCarApi on the stand-in, the passenger's side: the cars on the map (special and fast cars
 * of the table "specialCars", rental cars on offer of "cars"), placing, following and cancelling a
 * special order (table "specialOrders"), and the member's list of special orders. Also
 * SystemApi.GetAppIconList (table "appIcons"; a map icon's MapType is the partners' Type that
 * SystemApi.GetPartnerList shows) and the icons' pictures under /appicon/. Distances are metres.
 *
 * Special order states (OrderStatus): 0 waiting for the driver, 5 trip started, 10 trip ended,
 * 15 cancelled, 20 settled (to pay when ClosingCost > 0), 25 done.
 */
public class SpecialCarHandlers {

	/** Radius (m) of "near the point" when the request gives none. */
	static final double DEFAULT_DISTANCE = 10000;

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static boolean isActive(JSONObject order) {
		int status = order.getIntValue("OrderStatus");
		return status == 0 || status == 5;
	}

	static boolean isUnpaid(JSONObject order) {
		int status = order.getIntValue("OrderStatus");
		return status == 10 || status == 20 && order.getDoubleValue("ClosingCost") > 0;
	}

	/** A car is taken while one of its orders waits for it or is on the way. */
	static boolean isTaken(int carId) {
		for (JSONObject order : Store.where("specialOrders", "CarID", carId)) {
			if (isActive(order)) {
				return true;
			}
		}
		return false;
	}

	static JSONObject orderByNo(String orderNo) {
		List<JSONObject> orders = Store.where("specialOrders", "OrderNo", orderNo);
		return orders.isEmpty() ? null : orders.get(0);
	}

	/** Cars of the kind (0 rental, 1 special, 2 fast) that can be taken, nearest first. */
	public static Call SpecialCarApi_GetSpecialMapCarLnglat(Call c) {
		int carUses = c.intParam("CarUses", 0);
		List<JSONObject> cars = new ArrayList<JSONObject>();
		if (carUses == 0) {
			cars.addAll(Store.where("cars", "State", 1));
		} else {
			for (JSONObject car : Store.where("specialCars", "CarUses", carUses)) {
				if ("1".equals(car.getString("IsOnDuty")) && !isTaken(car.getIntValue("ID"))) {
					cars.add(car);
				}
			}
		}
		final boolean located = c.param("Lat").length() > 0 && c.param("Lng").length() > 0;
		final double lat = located ? Double.parseDouble(c.param("Lat")) : 0;
		final double lng = located ? Double.parseDouble(c.param("Lng")) : 0;
		double radius = c.param("Distance").length() > 0 ? Double.parseDouble(c.param("Distance"))
				: DEFAULT_DISTANCE;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject car : cars) {
			double d = located ? distance(lat, lng, car.getDoubleValue("Latitude"),
					car.getDoubleValue("Longitude")) : 0;
			if (d <= radius) {
				JSONObject row = new JSONObject(true);
				row.put("ID", car.getIntValue("ID"));
				row.put("CarLogo", car.getString("CarLogo") == null ? "" : car.getString("CarLogo"));
				row.put("Latitude", car.getString("Latitude"));
				row.put("Longitude", car.getString("Longitude"));
				row.put("distance", d);
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
			}
		});
		for (JSONObject row : rows) {
			row.remove("distance");
		}
		return c.ok("", rows);
	}

	/** One car of the map: a special or fast car with its driver, or a rental car. */
	public static Call SpecialCarApi_GetSpecialMapCarInfo(Call c) {
		int carId = c.intParam("CarID", 0);
		JSONObject car = Store.byId("specialCars", carId);
		if (car != null) {
			JSONObject info = new JSONObject(true);
			info.putAll(car);
			info.remove("DriverID");
			return c.ok("", info);
		}
		car = Store.byId("cars", carId);
		if (car == null) {
			return Call.refuse(1, "车辆不存在");
		}
		JSONObject info = new JSONObject(true);
		for (String field : new String[] { "Name", "CarNo", "Code", "Price", "Address", "BrandName",
				"ModelName", "TransmissionName", "Latitude", "Longitude", "SmallPicture" }) {
			info.put(field, car.getString(field));
		}
		if (info.getString("SmallPicture") == null) {
			info.put("SmallPicture", car.getString("Picture"));
		}
		return c.ok("", info);
	}

	public static Call SpecialCarApi_AddSpecialOrder(Call c) {
		JSONObject member = c.member();
		JSONObject car = Store.byId("specialCars", c.intParam("CarID", 0));
		if (car == null) {
			return Call.refuse(1, "车辆不存在");
		}
		Integer carUses = c.params.getInteger("CarUses");
		if (carUses != null && carUses != car.getIntValue("CarUses")) {
			return Call.refuse(1, "该车辆不是您选择的用车类型");
		}
		String[] points = { "StartLat", "StartLng", "EndLat", "EndLng" };
		for (String point : points) {
			if (c.param(point).length() == 0) {
				return Call.refuse(1, point.startsWith("Start") ? "请选择起点" : "请选择终点");
			}
		}
		if (c.param("StartPlace").length() == 0) {
			return Call.refuse(1, "请输入起点");
		}
		if (c.param("EndPlace").length() == 0) {
			return Call.refuse(1, "请输入终点");
		}
		for (JSONObject order : Store.where("specialOrders", "MemberID", member.getIntValue("ID"))) {
			if (isActive(order) || isUnpaid(order)) {
				return Call.refuse(1, "您有未完成的订单，订单号：" + order.getString("OrderNo"));
			}
		}
		if (!"1".equals(car.getString("IsOnDuty")) || isTaken(car.getIntValue("ID"))) {
			return Call.refuse(1, "该车辆已被预定，请选择其他车辆");
		}
		Date now = new Date();
		JSONObject order = new JSONObject(true);
		order.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
		order.put("PgMobileNo", car.getString("OnDutyMobile"));
		order.put("PgPhoto", "");
		order.put("PgName", car.getString("OnDutyName"));
		order.put("SrMobileNo", car.getString("SteererMobileNo"));
		order.put("SrPhoto", car.getString("SteererPhoto"));
		order.put("SrName", car.getString("SteererName"));
		order.put("CarID", car.getIntValue("ID"));
		order.put("CarNo", car.getString("CarNo"));
		order.put("BrandName", car.getString("BrandName"));
		order.put("ModelName", car.getString("ModelName"));
		order.put("TransmissionName", car.getString("TransmissionName"));
		order.put("SmallPicture", car.getString("SmallPicture"));
		order.put("CarUses", car.getIntValue("CarUses"));
		order.put("ClosingCost", 0);
		order.put("StartPlace", c.param("StartPlace"));
		order.put("EndPlace", c.param("EndPlace"));
		order.put("OrderStatus", 0);
		order.put("IsComment", 0);
		for (String point : points) {
			order.put(point, c.params.getDoubleValue(point));
		}
		order.put("MemberID", member.getIntValue("ID"));
		// the driver is the member signed up with the driver's mobile, if any
		JSONObject driver = MemberHandlers.memberByMobile(String.valueOf(car.getString("SteererMobileNo")));
		order.put("DriverID", driver == null ? 0 : driver.getIntValue("ID"));
		Store.insert("specialOrders", order);
		String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + "_"
				+ String.format("%05d", order.getIntValue("ID"));
		order.put("OrderNo", orderNo);
		return c.ok("下单成功", orderNo);
	}

	/**
	 * The member's special-car state: Status 2 with the order waiting or on the way, 3 with an
	 * ended order still to pay, otherwise 1 (the map shows the cars near by).
	 */
	public static Call SpecialCarApi_GetSpecialOrderState(Call c) {
		JSONObject member = c.member();
		JSONObject state = new JSONObject(true);
		state.put("OrderNo", "");
		state.put("Status", 1);
		state.put("CarUses", 0);
		JSONObject found = null;
		for (JSONObject order : Store.where("specialOrders", "MemberID", member.getIntValue("ID"))) {
			if ((isActive(order) || isUnpaid(order))
					&& (found == null || order.getIntValue("ID") > found.getIntValue("ID"))) {
				found = order;
			}
		}
		if (found != null) {
			state.put("OrderNo", found.getString("OrderNo"));
			state.put("Status", isActive(found) ? 2 : 3);
			state.put("CarUses", found.getIntValue("CarUses"));
		}
		return c.ok("", state);
	}

	/** The member cancels an order the driver has not started yet. */
	public static Call SpecialCarApi_CancelSpecialOrder(Call c) {
		JSONObject member = c.member();
		JSONObject order = orderByNo(c.param("OrderNo"));
		if (order == null || order.getIntValue("MemberID") != member.getIntValue("ID")) {
			return Call.refuse(1, "订单不存在");
		}
		switch (order.getIntValue("OrderStatus")) {
		case 0:
			order.put("OrderStatus", 15);
			return c.ok("订单已取消", null);
		case 15:
			return Call.refuse(1, "订单已取消，请勿重复操作");
		case 5:
			return Call.refuse(1, "行程已开始，不能取消订单");
		default:
			return Call.refuse(1, "行程已结束，不能取消订单");
		}
	}

	/**
	 * The member's special orders, newest first. OrderStatus "5" asks for those not over yet (0,
	 * 5, 10, 20), any other value for that state; CarUses 0 for all kinds.
	 */
	public static Call SpecialCarApi_GetSpecialPgOrderList(Call c) {
		JSONObject member = c.member();
		String status = c.param("OrderStatus");
		int carUses = c.intParam("CarUses", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : Store.where("specialOrders", "MemberID", member.getIntValue("ID"))) {
			int orderStatus = order.getIntValue("OrderStatus");
			boolean wanted = status.length() == 0
					|| ("5".equals(status) ? orderStatus != 15 && orderStatus != 25
							: status.equals(String.valueOf(orderStatus)));
			if (wanted && (carUses == 0 || carUses == order.getIntValue("CarUses"))) {
				rows.add(order);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("ID") - a.getIntValue("ID");
			}
		});
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.size(); i++) {
			JSONObject order = rows.get(i);
			JSONObject row = new JSONObject(true);
			row.put("RowID", i + 1);
			for (String field : new String[] { "OrderNo", "StartPlace", "EndPlace", "CarUses",
					"OrderStatus", "SmallPicture" }) {
				row.put(field, order.get(field));
			}
			list.add(row);
		}
		return c.page(list);
	}

	/** The icons of the "more" page, in their order. */
	public static Call SystemApi_GetAppIconList(Call c) {
		List<JSONObject> icons = new ArrayList<JSONObject>(Store.table("appIcons"));
		Collections.sort(icons, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.getIntValue("Sort") - b.getIntValue("Sort");
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject icon : icons) {
			JSONObject row = new JSONObject(true);
			for (String field : new String[] { "Icon", "MapType", "Title", "Type", "Url" }) {
				row.put(field, icon.get(field));
			}
			rows.add(row);
		}
		return c.ok("", rows);
	}

	/** Colours of the placeholder icons, by icon ID. */
	static final int[] ICON_COLOURS = { 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0xE53935,
			0x00ACC1, 0x6D4C41, 0xFDD835, 0x546E7A };

	/** /appicon/<ID>.png: the icon of an appIcons row, a plain coloured square. */
	public static void pages(Map<String, HttpHandler> pages) {
		pages.put("/appicon/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/appicon/".length());
				JSONObject icon = null;
				if (name.matches("\\d+\\.png")) {
					synchronized (Store.class) {
						icon = Store.byId("appIcons", Integer.parseInt(name.replace(".png", "")));
					}
				}
				if (icon == null) {
					ApiServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
					return;
				}
				BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(new Color(ICON_COLOURS[icon.getIntValue("ID") % ICON_COLOURS.length]));
				g.fillRect(0, 0, 64, 64);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				ApiServer.send(exchange, 200, "image/png", out.toByteArray());
			}
		});
	}
}
