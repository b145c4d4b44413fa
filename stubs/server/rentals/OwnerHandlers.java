/*
 * Answers the owner and driver calls from rows of the Store tables, and refuses a request whose
 * member is not the signed-in one (self) or not the ride's driver (drivers). A ride moves from
 * WAITING to RUNNING in StartBillingOrder, which stamps StartDate, then from RUNNING to SETTLED in
 * SettlementOrderCost, which stores the final figures; billing parses StartDate, so it must run
 * only after billing has started. billing prices a ride from the first rideFares row for its
 * CarUses: whole minutes since StartDate, and the haversine kilometres from the start point, both
 * rounded to cents. GetChargeOrderInfo recomputes a running ride's bill from its current position
 * and shows stored figures otherwise.
 */
package rentals;

import com.alibaba.fastjson.JSONObject;

import java.text.Collator;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * CarApi and SpecialCarApi on the stand-in for car owners and ride drivers: an owner's cars
 * ("ownerCars") with their current rentals ("ownerRentals"), the car brands and models
 * ("carBrands", "carModels"), and the rides a driver serves ("specialOrders"), billed from the
 * distance and the minutes they ran at the prices of "rideFares".
 */
public class OwnerHandlers {

	static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** Ride states: waiting for the driver, running (billing), settled and unpaid, paid, cancelled. */
	static final int WAITING = 0, RUNNING = 5, CANCELLED = 15, SETTLED = 20, DONE = 25;

	/** The request's member must be the signed-in one: no one reads another's cars or rides. */
	static JSONObject self(Call c) {
		JSONObject member = c.member();
		if (!c.param("MemberID").equals(member.getString("ID"))) {
			Call.refuse(1, "无权查看其他会员的信息");
		}
		return member;
	}

	public static Call CarApi_GetCarOwnersCarInfo(Call c) {
		JSONObject member = self(c);
		List<JSONObject> cars = new ArrayList<JSONObject>();
		for (JSONObject car : Store.where("ownerCars", "OwnerID", member.getIntValue("ID"))) {
			JSONObject row = (JSONObject) car.clone();
			// a car out on a rental carries that rental's order number
			for (JSONObject rental : Store.where("ownerRentals", "OwnerCarID", car.getIntValue("ID"))) {
				if (rental.getIntValue("Status") == 1) {
					row.put("CarOrderNo", rental.getString("CarOrderNo"));
				}
			}
			cars.add(row);
		}
		return c.page(cars);
	}

	public static Call CarApi_GetCarRentalInfo(Call c) {
		JSONObject member = c.member();
		List<JSONObject> rentals = Store.where("ownerRentals", "CarOrderNo", c.param("CarOrderNo"));
		if (rentals.isEmpty()) {
			return Call.refuse(1, "租车订单不存在");
		}
		JSONObject rental = rentals.get(0);
		JSONObject car = Store.byId("ownerCars", rental.getIntValue("OwnerCarID"));
		if (car == null || car.getIntValue("OwnerID") != member.getIntValue("ID")) {
			return Call.refuse(1, "只能查看自己车辆的租车信息");
		}
		JSONObject info = new JSONObject();
		for (String field : new String[] { "MemberName", "IdCard", "IDcardImg", "IDcardImg_Back",
				"StarTime", "EndTime", "OilFeeType" }) {
			info.put(field, rental.get(field));
		}
		return c.page(Collections.singletonList(info));
	}

	public static Call CarApi_GetCarBrandList(Call c) {
		List<JSONObject> brands = Store.where("carBrands", "Status", 1);
		// by letter, then by the names' pinyin
		final Collator pinyin = Collator.getInstance(Locale.CHINA);
		Collections.sort(brands, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int spell = a.getString("Spell").compareTo(b.getString("Spell"));
				return spell != 0 ? spell : pinyin.compare(a.getString("Name"), b.getString("Name"));
			}
		});
		return c.page(brands);
	}

	public static Call CarApi_GetCarModelList(Call c) {
		List<JSONObject> models = new ArrayList<JSONObject>();
		for (JSONObject model : Store.where("carModels", "BrandID", c.intParam("BrandID", -1))) {
			if (model.getIntValue("Status") == 1) {
				models.add(model);
			}
		}
		return c.page(models);
	}

	/** The rides the signed-in driver serves: in progress ("5"), completed ("25") or cancelled ("15"). */
	public static Call SpecialCarApi_GetSpecialSrOrderList(Call c) {
		JSONObject driver = self(c);
		List<Integer> states = new ArrayList<Integer>();
		int asked = c.intParam("OrderStatus", RUNNING);
		if (asked == RUNNING) {
			Collections.addAll(states, WAITING, RUNNING, SETTLED);
		} else {
			states.add(asked);
		}
		List<JSONObject> rides = new ArrayList<JSONObject>();
		for (JSONObject order : Store.where("specialOrders", "DriverID", driver.getIntValue("ID"))) {
			if (states.contains(order.getIntValue("OrderStatus"))
					&& (c.param("CarUses").length() == 0
							|| c.intParam("CarUses", 0) == order.getIntValue("CarUses"))) {
				rides.add(order);
			}
		}
		Collections.sort(rides, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("CreateTime").compareTo(a.getString("CreateTime"));
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : rides) {
			JSONObject row = new JSONObject();
			row.put("RowID", rows.size() + 1);
			for (String field : new String[] { "OrderNo", "StartPlace", "EndPlace", "CarUses",
					"OrderStatus" }) {
				row.put(field, order.get(field));
			}
			JSONObject customer = Store.byId("members", order.getIntValue("MemberID"));
			row.put("Name", customer == null ? "" : customer.getString("Name"));
			row.put("Photo", customer == null ? "" : customer.getString("Photo"));
			rows.add(row);
		}
		return c.page(rows);
	}

	/** The driver picked the customer up: the ride runs and is billed from now. */
	public static Call SpecialCarApi_StartBillingOrder(Call c) {
		JSONObject order = drivers(c);
		if (order.getIntValue("OrderStatus") == RUNNING) {
			return Call.refuse(1, "订单已在计费中");
		}
		if (order.getIntValue("OrderStatus") != WAITING) {
			return Call.refuse(1, "订单当前不能开始计费");
		}
		order.put("OrderStatus", RUNNING);
		order.put("StartDate", LocalDateTime.now().format(MINUTES));
		return c.ok("开始计费", billing(order, LocalDateTime.now(), position(order)));
	}

	/** The ride arrived: the fare from the distance to the end point and the minutes it ran. */
	public static Call SpecialCarApi_SettlementOrderCost(Call c) {
		JSONObject order = drivers(c);
		if (order.getIntValue("OrderStatus") == WAITING) {
			return Call.refuse(1, "订单尚未开始计费");
		}
		if (order.getIntValue("OrderStatus") != RUNNING) {
			return Call.refuse(1, "订单已结算");
		}
		LocalDateTime now = LocalDateTime.now();
		JSONObject bill = billing(order, now, new double[] { order.getDoubleValue("EndLat"),
				order.getDoubleValue("EndLng") });
		order.put("OrderStatus", SETTLED);
		order.put("EndDate", now.format(MINUTES));
		order.put("RunMinutes", bill.get("RunMinutes"));
		order.put("Kilometers", bill.get("Kilometers"));
		order.put("ClosingCost", bill.get("ClosingCost"));
		bill.put("EndDate", order.get("EndDate"));
		bill.put("StartPlace", order.get("StartPlace"));
		bill.put("EndPlace", order.get("EndPlace"));
		return c.ok("结算成功", bill);
	}

	/** The ride's bill so far, for its customer or its driver. */
	public static Call SpecialCarApi_GetChargeOrderInfo(Call c) {
		JSONObject member = c.member();
		JSONObject order = order(c);
		int id = member.getIntValue("ID");
		if (order.getIntValue("MemberID") != id && order.getIntValue("DriverID") != id) {
			return Call.refuse(1, "这不是您的订单");
		}
		JSONObject bill;
		if (order.getIntValue("OrderStatus") == RUNNING) {
			bill = billing(order, LocalDateTime.now(), position(order));
		} else {
			bill = billing(order, null, null);
			bill.put("RunMinutes", order.getIntValue("RunMinutes"));
			bill.put("Kilometers", order.getDoubleValue("Kilometers"));
			bill.put("ClosingCost", order.getDoubleValue("ClosingCost"));
		}
		bill.put("OrderStatus", order.getIntValue("OrderStatus"));
		double[] now = position(order);
		bill.put("Latitude", String.valueOf(now[0]));
		bill.put("Longitude", String.valueOf(now[1]));
		return c.ok("", bill);
	}

	static JSONObject order(Call c) {
		List<JSONObject> orders = Store.where("specialOrders", "OrderNo", c.param("OrderNo"));
		if (orders.isEmpty()) {
			Call.refuse(1, "订单不存在");
		}
		return orders.get(0);
	}

	static JSONObject drivers(Call c) {
		JSONObject member = c.member();
		JSONObject order = order(c);
		if (order.getIntValue("DriverID") != member.getIntValue("ID")) {
			Call.refuse(1, "这不是您服务的订单");
		}
		return order;
	}

	/** Where the car is: its last reported position, or the start point before any report. */
	static double[] position(JSONObject order) {
		if (order.containsKey("Latitude") && order.containsKey("Longitude")) {
			return new double[] { order.getDoubleValue("Latitude"), order.getDoubleValue("Longitude") };
		}
		return new double[] { order.getDoubleValue("StartLat"), order.getDoubleValue("StartLng") };
	}

	/**
	 * The bill of a ride: the minutes from the billing start to the time given, the kilometres from
	 * the start point to the point given (the straight line), and the fare: the price a kilometre
	 * (OilFee) times the kilometres plus the price a minute (WaitingCost) times the minutes.
	 * Without a time, the figures are left at 0.
	 */
	static JSONObject billing(JSONObject order, LocalDateTime until, double[] at) {
		List<JSONObject> fares = Store.where("rideFares", "CarUses", order.getIntValue("CarUses"));
		if (fares.isEmpty()) {
			Call.refuse(1, "该车型没有计价规则");
		}
		double perKm = fares.get(0).getDoubleValue("KmPrice");
		double perMinute = fares.get(0).getDoubleValue("MinutePrice");
		int minutes = 0;
		double km = 0;
		if (until != null) {
			LocalDateTime start = LocalDateTime.parse(order.getString("StartDate"), MINUTES);
			minutes = (int) Math.max(0, Duration.between(start, until).toMinutes());
			km = Math.round(kilometres(order.getDoubleValue("StartLat"),
					order.getDoubleValue("StartLng"), at[0], at[1]) * 100) / 100.0;
		}
		JSONObject bill = new JSONObject(true);
		bill.put("OrderNo", order.getString("OrderNo"));
		bill.put("StartDate", order.getString("StartDate"));
		bill.put("StartLat", order.getString("StartLat"));
		bill.put("StartLng", order.getString("StartLng"));
		bill.put("EndLat", order.getString("EndLat"));
		bill.put("EndLng", order.getString("EndLng"));
		bill.put("RunMinutes", minutes);
		bill.put("Kilometers", km);
		bill.put("OilFee", perKm);
		bill.put("WaitingTime", 0);
		bill.put("WaitingCost", perMinute);
		bill.put("ClosingCost", Math.round((perKm * km + perMinute * minutes) * 100) / 100.0);
		return bill;
	}

	static double kilometres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}
}
