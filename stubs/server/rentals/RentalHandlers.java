/*
 * Serves the rental calls from the Store tables, reading each request's parameters from Call and
 * changing the order rows in place as their status moves. checkTimes, holding and expire work
 * together: a booking is refused when it overlaps any order still holding the car, and an unpaid
 * order past its InvalidTime is turned to 45 whenever it is read, so it stops holding the car.
 * bill recomputes TotalRentPrice and TotalPayable each time the minutes or the return fee change:
 * on submit, on a new return place, and on settlement. Times go between text and millis through
 * parse and time, where unreadable text becomes 0.
 */
package rentals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The car rental on the stand-in: CarApi (cars with their places, rates and devices), OrderApi's
 * car orders and SystemApi.GetPartnerList (outlets and return places), on the tables "cars",
 * "carOrders", "partners", "carConfigure" and "orderCarPics" of the store.
 *
 * A car order moves only through these calls: SubmitCarOrder makes it 15 (rent deposit unpaid);
 * the deposits (15 to 20 to 25) are paid through PaymentApi; CancelCarOrder takes 15, 20 or 25 to
 * 40; an unpaid order past its InvalidTime turns 45 when read, and IllegalCarOrder makes an order
 * not taken by its start 45; TravelStartCarOrder takes 25 to 30
 * (picked up) from ten minutes before the start; FinishCarOrder takes 30 to 60 (returned);
 * SettlementCarOrder bills a returned order and makes it 100. Stored times are
 * "yyyy-MM-dd HH:mm[:ss]", as the app sends them; orders answer StarTime/EndTime as
 * "yyyy/MM/dd HH:mm:ss". Distance and SortDistance are kilometres (the list shows "km").
 */
public class RentalHandlers {

	static final int UNPAID = 15, DEPOSIT_PAID = 20, TO_PICK_UP = 25, PICKED_UP = 30,
			RETURNED = 60, CANCELLED = 40, EXPIRED = 45, FINISHED = 100;
	/** Statuses in which an order holds its car. */
	static final List<Integer> HOLDING = Arrays.asList(UNPAID, DEPOSIT_PAID, TO_PICK_UP, PICKED_UP);
	/** Minutes an order may stay unpaid. */
	static final int PAY_MINUTES = 30;
	/** How long before the start the car may be taken. */
	static final int PICK_UP_EARLY_MINUTES = 10;

	// -----------------------------------------------------------------------------------------
	// CarApi
	// -----------------------------------------------------------------------------------------

	/** The option lists of the search screen, each the JSON text of its rows. */
	public static Call CarApi_GetCarConfigureList(Call c) {
		JSONObject data = new JSONObject(true);
		for (String type : new String[] { "CarLevel", "CarTransmission", "CarCap", "CarSeats" }) {
			List<JSONObject> rows = new ArrayList<JSONObject>(Store.where("carConfigure", "Type", type));
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return a.getIntValue("Sort") - b.getIntValue("Sort");
				}
			});
			JSONArray options = new JSONArray();
			for (JSONObject row : rows) {
				JSONObject option = copy(row);
				option.remove("Type");
				options.add(option);
			}
			data.put(type, options.toJSONString());
		}
		return c.ok("", data);
	}

	/**
	 * Cars on offer that meet the request: name, brand or model, levels (a comma list), hourly
	 * price band, displacement, gearbox and seats (0 or empty: any), and within Distance km of
	 * the point. Sort: 0 as listed, 1 lowest price, 2 nearest, 3 highest acceptance, 4 best
	 * rated, 5 most rented.
	 */
	public static Call CarApi_GetCarList(Call c) {
		final boolean located = number(c.param("Latitude")) != null && number(c.param("Longitude")) != null;
		Double distance = number(c.param("Distance"));
		List<String> levels = list(c.param("Level"));
		Double min = number(c.param("MinPrice")), max = number(c.param("MaxPrice"));
		String name = c.param("CarName");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject car : Store.table("cars")) {
			if (car.getIntValue("State") != 1
					|| !same(c, "BreadID", car, "BrandID") || !same(c, "ModelID", car, "ModelID")
					|| !same(c, "Cap", car, "Cap") || !same(c, "Transmission", car, "Transmission")
					|| !same(c, "Seats", car, "Seats")
					|| !levels.isEmpty() && !levels.contains(car.getString("Level"))
					|| min != null && car.getDoubleValue("Price") < min
					|| max != null && car.getDoubleValue("Price") > max
					|| name.length() > 0 && !(car.getString("Name") + car.getString("BrandName")
							+ car.getString("ModelName")).contains(name)) {
				continue;
			}
			JSONObject row = listed(car);
			if (located) {
				double km = km(number(c.param("Latitude")), number(c.param("Longitude")),
						car.getDoubleValue("Latitude"), car.getDoubleValue("Longitude"));
				if (distance != null && distance > 0 && km > distance) {
					continue;
				}
				row.put("SortDistance", Math.round(km * 100) / 100.0);
			}
			rows.add(row);
		}
		final int sort = c.intParam("Sort", 0);
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				switch (sort) {
				case 1:
					return Double.compare(a.getDoubleValue("Price"), b.getDoubleValue("Price"));
				case 2:
					return Double.compare(a.getDoubleValue("SortDistance"), b.getDoubleValue("SortDistance"));
				case 3:
					return b.getIntValue("AcceptRate") - a.getIntValue("AcceptRate");
				case 4:
					return b.getIntValue("Appraise") - a.getIntValue("Appraise");
				case 5:
					return b.getIntValue("HireNum") - a.getIntValue("HireNum");
				default:
					return a.getIntValue("ID") - b.getIntValue("ID");
				}
			}
		});
		return c.page(rows);
	}

	/** One car with its pictures (JSON text) and the windows its orders hold it (LimitTime). */
	public static Call CarApi_GetCarDetail(Call c) {
		JSONObject car = car(c.intParam("CarID", 0));
		JSONObject data = copy(car);
		data.remove("Pictures");
		data.remove("DeviceNo");
		data.remove("CardNo");
		JSONArray pictures = new JSONArray();
		for (int i = 0; i < car.getJSONArray("Pictures").size(); i++) {
			JSONObject picture = new JSONObject(true);
			picture.put("LargePicture", car.getJSONArray("Pictures").getString(i));
			picture.put("SmallPicture", car.getJSONArray("Pictures").getString(i));
			picture.put("IsTop", i == 0 ? "1" : "0");
			pictures.add(picture);
		}
		data.put("Picture", pictures.toJSONString());
		JSONArray limits = new JSONArray();
		for (JSONObject order : holding(car.getIntValue("ID"), null)) {
			JSONObject limit = new JSONObject(true);
			limit.put("StratTime", minutes(order.getString("StarTime")));
			limit.put("EndTime", minutes(order.getString("EndTime")));
			limits.add(limit);
		}
		data.put("LimitTime", limits);
		return c.ok("", data);
	}

	/** The car's device (the control socket's address) for an order that holds it now. */
	public static Call CarApi_GetControlCar(Call c) {
		JSONObject order = order(c, c.param("CarOrderNo"));
		if (order.getIntValue("OrderStatus") != TO_PICK_UP && order.getIntValue("OrderStatus") != PICKED_UP) {
			return Call.refuse(1, "订单当前状态不能控车");
		}
		JSONObject car = car(order.getIntValue("CarID"));
		JSONObject device = new JSONObject(true);
		for (String field : new String[] { "CarNo", "DeviceNo", "CardNo", "DeviceName", "Odometer",
				"Speed", "AD1", "AD2", "Altitude" }) {
			device.put(field, car.getString(field));
		}
		device.put("CarName", car.getString("Name"));
		device.put("CardID", car.getString("CardNo"));
		device.put("IP", "socket.rentals.example");
		device.put("Port", 7000);
		JSONArray data = new JSONArray();
		data.add(device);
		return c.ok("", data);
	}

	public static Call CarApi_GetCarVehiclePosition(Call c) {
		JSONObject car = car(c.intParam("CarID", 0));
		JSONObject data = new JSONObject(true);
		data.put("Latitude", car.getString("Latitude"));
		data.put("Longitude", car.getString("Longitude"));
		return c.ok("", data);
	}

	// -----------------------------------------------------------------------------------------
	// OrderApi: booking
	// -----------------------------------------------------------------------------------------

	/** The dates of the coming days on which the car's orders hold it, as {"1":"yyyy-MM-dd",...}. */
	public static Call OrderApi_GetOrderDateOfHire(Call c) {
		JSONObject car = car(c.intParam("CarID", 0));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		List<String> dates = new ArrayList<String>();
		for (JSONObject order : holding(car.getIntValue("ID"), null)) {
			long from = time(order.getString("StarTime")), to = time(order.getString("EndTime"));
			for (long t = from; t <= to; t += 24L * 60 * 60 * 1000) {
				add(dates, day.format(new Date(t)));
			}
			add(dates, day.format(new Date(to)));
		}
		Collections.sort(dates);
		JSONObject data = new JSONObject(true);
		for (int i = 0; i < dates.size(); i++) {
			data.put(String.valueOf(i + 1), dates.get(i));
		}
		return c.ok("", data);
	}

	/** The terms of booking the car: its take place, the fees and deposits, the member's discount. */
	public static Call OrderApi_GetSubmitInfo(Call c) {
		JSONObject member = c.member();
		JSONObject car = car(c.intParam("CarID", 0));
		JSONObject place = Store.byId("partners", car.getIntValue("TakeCarAddress"));
		JSONObject data = new JSONObject(true);
		data.put("ID", car.getIntValue("TakeCarAddress"));
		data.put("CarID", car.getIntValue("ID"));
		data.put("Name", car.getString("Name"));
		data.put("CarNo", car.getString("CarNo"));
		data.put("TakeName", place == null ? car.getString("Address") : place.getString("Address"));
		data.put("ReturnName", place == null ? car.getString("Address") : place.getString("Address"));
		data.put("Deductible", car.getString("Deductible"));
		data.put("ReturnMoney", "0");
		data.put("InsurancePrice", car.getString("InsurancePrice") + "元");
		data.put("IllegalDepositPrice", car.getString("IllegalDepositPrice") + "元");
		data.put("RentDepositPrice", car.getString("RentDepositPrice") + "元");
		data.put("Price", car.getString("Price") + "元");
		data.put("OtherMoney", "0");
		data.put("RentDiscount", String.valueOf(discount(member)));
		data.put("InsuranceNotice", car.getString("InsuranceNotice"));
		return c.ok("", data);
	}

	/** Checks the times against the car's rentable window and its other orders. */
	public static Call OrderApi_ValiSubmitOrderDate(Call c) {
		JSONObject car = car(c.intParam("CarID", 0));
		checkTimes(car, c.param("StartTime"), c.param("EndTime"));
		return c.ok("该时间段可以预订", null);
	}

	/**
	 * Books the car for the signed-in member: the times must pass the checks of
	 * ValiSubmitOrderDate, a return elsewhere must name a return place. The bill is
	 * (hourly price / 60 * minutes + platform fee + return fee + deductible waiver if chosen) times
	 * the member's discount; the order waits for its rent deposit (15).
	 */
	public static Call OrderApi_SubmitCarOrder(Call c) {
		JSONObject member = c.member();
		int auth = member.getIntValue("TenantAuthStatus");
		if (auth == 0 || auth == 2 || auth == 3) {
			return Call.refuse(1, "驾照未通过审核，不能租车");
		}
		JSONObject car = car(c.intParam("CarID", 0));
		long[] times = checkTimes(car, c.param("StartTime"), c.param("EndTime"));
		int returnType = c.intParam("ReturnType", 1);
		if (returnType < 1 || returnType > 3) {
			return Call.refuse(1, "还车方式错误");
		}
		JSONObject order = new JSONObject(true);
		order.put("MemberID", member.getIntValue("ID"));
		order.put("CarID", car.getIntValue("ID"));
		order.put("OrderStatus", UNPAID);
		order.put("CreateTime", format(System.currentTimeMillis(), true));
		order.put("InvalidTime", format(System.currentTimeMillis() + PAY_MINUTES * 60000L, true));
		order.put("StarTime", format(times[0], false));
		order.put("EndTime", format(times[1], false));
		order.put("Price", car.getString("Price"));
		order.put("InsurancePrice", car.getString("InsurancePrice"));
		order.put("RentDepositPrice", car.getString("RentDepositPrice"));
		order.put("IllegalDepositPrice", car.getString("IllegalDepositPrice"));
		order.put("DeductibleType", c.intParam("DeductibleType", 0) == 1 ? 1 : 0);
		order.put("Deductible", c.intParam("DeductibleType", 0) == 1 ? car.getString("Deductible") : "0");
		order.put("OilFeeType", c.param("OilFeeType"));
		order.put("TakeCarAddress", car.getIntValue("TakeCarAddress"));
		order.put("ReturnType", returnType);
		order.put("ReturnCarAddress", car.getIntValue("TakeCarAddress"));
		order.put("ReturnCarMoney", "0");
		if (returnType == 2) {
			JSONObject place = returnPlace(c.intParam("ReturnCarAddress", 0));
			order.put("ReturnCarAddress", place.getIntValue("ID"));
			order.put("ReturnCarMoney", place.getString("Money"));
		}
		order.put("RentDiscount", discount(member));
		order.put("PhotoAudit", 0);
		order.put("Kilometers", 0);
		Store.insert("carOrders", order);
		order.put("OrderNo", "CO" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date())
				+ String.format("%04d", order.getIntValue("ID")));
		bill(order, (times[1] - times[0]) / 60000);
		JSONObject data = new JSONObject();
		data.put("OrderNo", order.getString("OrderNo"));
		return c.ok("订单提交成功", data);
	}

	// -----------------------------------------------------------------------------------------
	// OrderApi: the member's orders
	// -----------------------------------------------------------------------------------------

	/**
	 * The signed-in member's orders, newest first, by OrderStatus (a comma list, "-100" all),
	 * CreateTime from MinTime to MaxTime and CarOrderNo; PageIndex/PageSize (no size: all).
	 */
	public static Call OrderApi_GetCarOrderList(Call c) {
		JSONObject member = c.member();
		String statusParam = c.param("OrderStatus");
		List<String> statuses = "-100".equals(statusParam) ? new ArrayList<String>() : list(statusParam);
		String from = c.param("MinTime"), to = c.param("MaxTime"), no = c.param("CarOrderNo");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : Store.where("carOrders", "MemberID", member.getIntValue("ID"))) {
			expire(order);
			String created = order.getString("CreateTime");
			if (!statuses.isEmpty() && !statuses.contains(order.getString("OrderStatus"))
					|| from.length() > 0 && created.compareTo(from) < 0
					|| to.length() > 0 && created.compareTo(to) > 0
					|| no.length() > 0 && !no.equals(order.getString("OrderNo"))) {
				continue;
			}
			JSONObject car = Store.byId("cars", order.getIntValue("CarID"));
			JSONObject row = new JSONObject(true);
			row.put("OrderNo", order.getString("OrderNo"));
			row.put("OrderStatus", order.getIntValue("OrderStatus"));
			row.put("CarID", order.getIntValue("CarID"));
			row.put("CarName", car == null ? "" : car.getString("Name"));
			row.put("CarNo", car == null ? "" : car.getString("CarNo"));
			row.put("TransmissionName", car == null ? "" : car.getString("TransmissionName"));
			row.put("Picture", car == null ? "" : car.getString("Picture"));
			row.put("Price", order.getString("Price"));
			row.put("StarTime", slashes(order.getString("StarTime")));
			row.put("EndTime", slashes(order.getString("EndTime")));
			row.put("CreateTime", order.getString("CreateTime"));
			row.put("TotalPayable", order.getString("TotalPayable"));
			rows.add(row);
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("CreateTime").compareTo(a.getString("CreateTime"));
			}
		});
		int size = c.intParam("PageSize", 0);
		int index = Math.max(1, c.intParam("PageIndex", 1));
		c.params.put("PagerSize", size > 0 ? size : Math.max(1, rows.size()));
		c.params.put("PagerIndex", size > 0 ? index : 1);
		return c.page(rows);
	}

	/**
	 * One order of the signed-in member with its car, the time left to the start and to the end
	 * ("d:h:m:s", "0:0:0:0" once passed) and the minutes past the end.
	 */
	public static Call OrderApi_GetCarOrderDetail(Call c) {
		JSONObject member = c.member();
		JSONObject order = order(c, c.param("CarOrderNo"));
		JSONObject car = car(order.getIntValue("CarID"));
		JSONObject data = new JSONObject(true);
		for (String field : new String[] { "Address", "BrandName", "LevelName", "SeatsName", "IsGps",
				"TransmissionName", "CarNo", "ModelName", "CapName", "Picture", "IsMp3" }) {
			data.put(field, car.get(field));
		}
		data.put("CarName", car.getString("Name"));
		for (String field : new String[] { "CarID", "OrderNo", "OrderStatus", "Price", "InsurancePrice",
				"RentDepositPrice", "IllegalDepositPrice", "TotalRentPrice", "TotalPayable", "CreateTime",
				"OilFeeType", "InvalidTime", "PhotoAudit" }) {
			data.put(field, order.get(field));
		}
		data.put("StarTime", slashes(order.getString("StarTime")));
		data.put("EndTime", slashes(order.getString("EndTime")));
		long now = System.currentTimeMillis();
		data.put("DistanceStarTime", left(time(order.getString("StarTime")) - now));
		data.put("DistanceEndTime", left(time(order.getString("EndTime")) - now));
		long over = order.getIntValue("OrderStatus") == PICKED_UP ? now - time(order.getString("EndTime")) : 0;
		data.put("OutMinutes", Math.max(0, over / 60000));
		data.put("MobileNo", member.getString("MobileNo"));
		data.put("MemberName", member.getString("Name"));
		return c.ok("", data);
	}

	/** The photos taken of the order's car: TypeID 1/2 before/after taking it, 3/4 returning it. */
	public static Call OrderApi_GetOrderCarPic(Call c) {
		JSONObject order = order(c, c.param("CarOrderNo"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject picture : Store.where("orderCarPics", "CarOrderNo", order.getString("OrderNo"))) {
			if (picture.getIntValue("TypeID") == c.intParam("TypeID", 0)) {
				JSONObject row = new JSONObject(true);
				row.put("ID", picture.getIntValue("ID"));
				row.put("SmallPicture", picture.getString("SmallPicture"));
				row.put("CreateTime", picture.getString("CreateTime"));
				rows.add(row);
			}
		}
		return c.ok("", rows);
	}

	/** Cancels an order not yet taken (15, 20, 25) for the reason given; it lets the car go. */
	public static Call OrderApi_CancelCarOrder(Call c) {
		JSONObject order = order(c, c.param("CarOrderNo"));
		int status = order.getIntValue("OrderStatus");
		if (status != UNPAID && status != DEPOSIT_PAID && status != TO_PICK_UP) {
			return Call.refuse(1, "订单当前状态不能取消");
		}
		if (c.param("CancelReason").length() == 0) {
			return Call.refuse(1, "请选择取消原因");
		}
		order.put("OrderStatus", CANCELLED);
		order.put("CancelReason", c.param("CancelReason"));
		order.put("CancelTime", format(System.currentTimeMillis(), true));
		return c.ok("订单已取消", null);
	}

	/** The member takes the car (25 to 30), from ten minutes before the start. */
	public static Call OrderApi_TravelStartCarOrder(Call c) {
		JSONObject order = order(c, c.param("CarOrderNo"));
		if (order.getIntValue("OrderStatus") != TO_PICK_UP) {
			return Call.refuse(1, "订单当前状态不能取车");
		}
		if (System.currentTimeMillis() < time(order.getString("StarTime")) - PICK_UP_EARLY_MINUTES * 60000L) {
			return Call.refuse(1, "未到取车时间");
		}
		order.put("OrderStatus", PICKED_UP);
		order.put("ActualStarTime", format(System.currentTimeMillis(), true));
		return c.ok("取车成功", null);
	}

	/** An order not taken by its start time breaks its terms: it is cancelled as 45 and lets the car go. */
	public static Call OrderApi_IllegalCarOrder(Call c) {
		JSONObject order = order(c, c.param("CarOrderNo"));
		int status = order.getIntValue("OrderStatus");
		if (status != UNPAID && status != DEPOSIT_PAID && status != TO_PICK_UP
				|| System.currentTimeMillis() < time(order.getString("StarTime"))) {
			return Call.refuse(1, "订单未违约");
		}
		order.put("OrderStatus", EXPIRED);
		order.put("CancelReason", "超时未取车");
		order.put("CancelTime", format(System.currentTimeMillis(), true));
		return c.ok("订单已按违约取消", null);
	}

	/** Moves the return of a booked or taken order to a return place, at that place's fee. */
	public static Call OrderApi_UpdateOrderReturnCar(Call c) {
		JSONObject order = order(c, c.param("OrderNo"));
		int status = order.getIntValue("OrderStatus");
		if (!HOLDING.contains(status)) {
			return Call.refuse(1, "订单当前状态不能变更还车地点");
		}
		JSONObject place = returnPlace(c.intParam("ReturnID", 0));
		order.put("OldReturnCarAddress", order.getIntValue("ReturnCarAddress"));
		order.put("ReturnCarAddress", place.getIntValue("ID"));
		order.put("ReturnType", 2);
		order.put("ReturnCarMoney", place.getString("Money"));
		bill(order, (time(order.getString("EndTime")) - time(order.getString("StarTime"))) / 60000);
		return c.ok("还车地点已变更", null);
	}

	/** The member returns the car (30 to 60). */
	public static Call OrderApi_FinishCarOrder(Call c) {
		JSONObject order = order(c, c.param("CarOrderNo"));
		if (order.getIntValue("OrderStatus") != PICKED_UP) {
			return Call.refuse(1, "订单当前状态不能还车");
		}
		order.put("OrderStatus", RETURNED);
		order.put("ActualEndTime", format(System.currentTimeMillis(), true));
		return c.ok("还车成功", null);
	}

	/**
	 * The bill of a returned order: a return after the booked end pays the minutes over at the
	 * hourly price; settling makes the order 100. A settled order answers its bill again.
	 */
	public static Call OrderApi_SettlementCarOrder(Call c) {
		JSONObject order = order(c, c.param("CarOrderNo"));
		int status = order.getIntValue("OrderStatus");
		if (status != RETURNED && status != FINISHED) {
			return Call.refuse(1, "订单尚未还车，不能结算");
		}
		if (status == RETURNED) {
			long start = time(order.getString("StarTime")), end = time(order.getString("EndTime"));
			long returned = order.containsKey("ActualEndTime") ? time(order.getString("ActualEndTime")) : end;
			long over = Math.max(0, (returned - end) / 60000);
			bill(order, (end - start) / 60000 + over);
			order.put("SettlementRemark", over > 0 ? "超时还车" + over + "分钟，按小时价计费" : "");
			order.put("OrderStatus", FINISHED);
		}
		JSONObject car = car(order.getIntValue("CarID"));
		JSONObject take = Store.byId("partners", order.getIntValue("TakeCarAddress"));
		JSONObject back = Store.byId("partners", order.getIntValue("ReturnCarAddress"));
		JSONObject old = Store.byId("partners", order.getIntValue("OldReturnCarAddress"));
		JSONObject data = new JSONObject(true);
		for (String field : new String[] { "ID", "MemberID", "TotalRentPrice", "StarTime", "EndTime",
				"OtherMoney", "ActualStarTime", "ActualEndTime", "TakeCarAddress", "Price",
				"RentDepositPrice", "Kilometers", "ReturnType", "InsurancePrice", "IllegalDepositPrice",
				"ReturnCarMoney", "ReturnCarAddress", "Deductible", "OilFeeType", "OldReturnCarAddress",
				"CreateTime", "TotalPayable", "SettlementRemark" }) {
			data.put(field, order.get(field));
		}
		data.put("CarNo", car.getString("CarNo"));
		data.put("CarName", car.getString("Name"));
		data.put("TakeName", take == null ? car.getString("Address") : take.getString("Address"));
		data.put("ReturnName", back == null ? "" : back.getString("Address"));
		data.put("OldReturnName", old == null ? "" : old.getString("Address"));
		data.put("CarVouchers", 0);
		data.put("IntegralVouchers", 0);
		return c.ok("", data);
	}

	// -----------------------------------------------------------------------------------------
	// SystemApi
	// -----------------------------------------------------------------------------------------

	/**
	 * Partners of one Type (as stored: 1 car outlets, 2 charging, 3 business members, 4 fuel,
	 * 6 return places), by Name, and within Distance km of the point, nearest first.
	 */
	public static Call SystemApi_GetPartnerList(Call c) {
		final Double lat = number(c.param("Latitude")), lng = number(c.param("Longitude"));
		Double distance = number(c.param("Distance"));
		String name = c.param("Name");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject partner : Store.where("partners", "Type", c.intParam("Type", 0))) {
			if (name.length() > 0 && !partner.getString("Name").contains(name)) {
				continue;
			}
			if (lat != null && lng != null && distance != null && distance > 0 && km(lat, lng,
					partner.getDoubleValue("Latitude"), partner.getDoubleValue("Longitude")) > distance) {
				continue;
			}
			JSONObject row = copy(partner);
			row.put("RowID", rows.size() + 1);
			rows.add(row);
		}
		if (lat != null && lng != null) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(
							km(lat, lng, a.getDoubleValue("Latitude"), a.getDoubleValue("Longitude")),
							km(lat, lng, b.getDoubleValue("Latitude"), b.getDoubleValue("Longitude")));
				}
			});
		}
		return c.page(rows);
	}

	/** The cars' pictures (the URLs the car rows hand out): a placeholder image. */
	public static void pages(Map<String, HttpHandler> pages) {
		pages.put("/carpic/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ApiServer.send(exchange, 200, "image/png",
						Files.readAllBytes(new File("stubs/pictures/car.png").toPath()));
			}
		});
	}

	// -----------------------------------------------------------------------------------------
	// rules
	// -----------------------------------------------------------------------------------------

	/** A row's fields in a new object (new JSONObject(map) would share the stored map). */
	static JSONObject copy(JSONObject row) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(row);
		return copy;
	}

	static JSONObject car(int id) {
		JSONObject car = Store.byId("cars", id);
		if (car == null) {
			Call.refuse(1, "车辆不存在");
		}
		return car;
	}

	/** The signed-in member's order of that number (unpaid ones past their time expire first). */
	static JSONObject order(Call c, String orderNo) {
		JSONObject member = c.member();
		List<JSONObject> orders = Store.where("carOrders", "OrderNo", orderNo);
		if (orders.isEmpty() || orders.get(0).getIntValue("MemberID") != member.getIntValue("ID")) {
			Call.refuse(1, "订单不存在");
		}
		expire(orders.get(0));
		return orders.get(0);
	}

	static JSONObject returnPlace(int id) {
		JSONObject place = Store.byId("partners", id);
		if (place == null || place.getIntValue("Type") != 6) {
			Call.refuse(1, "请选择还车地点");
		}
		return place;
	}

	static void expire(JSONObject order) {
		String invalid = order.getString("InvalidTime");
		if (order.getIntValue("OrderStatus") == UNPAID && invalid != null
				&& time(invalid) < System.currentTimeMillis()) {
			order.put("OrderStatus", EXPIRED);
		}
	}

	/** The car's orders that hold it, but the one excepted. */
	static List<JSONObject> holding(int carId, JSONObject except) {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject order : Store.where("carOrders", "CarID", carId)) {
			expire(order);
			if (order != except && HOLDING.contains(order.getIntValue("OrderStatus"))) {
				orders.add(order);
			}
		}
		return orders;
	}

	/** Start and end as millis once they are well formed, to come, within the car's window and free. */
	static long[] checkTimes(JSONObject car, String start, String end) {
		Long from = parse(start), to = parse(end);
		if (from == null || to == null) {
			Call.refuse(1, "请选择取，还车时间");
		}
		if (from < System.currentTimeMillis()) {
			Call.refuse(1, "取车时间必须大于当前时间");
		}
		if (to <= from) {
			Call.refuse(1, "还车时间必须大于取车时间");
		}
		Long open = parse(car.getString("StartTime")), close = parse(car.getString("EndTime"));
		if (car.getIntValue("State") != 1 || open != null && from < open || close != null && to > close) {
			Call.refuse(1, "车辆在该时间段不可租");
		}
		for (JSONObject order : holding(car.getIntValue("ID"), null)) {
			if (from < time(order.getString("EndTime")) && to > time(order.getString("StarTime"))) {
				Call.refuse(1, "该时间段车辆已被预订");
			}
		}
		return new long[] { from, to };
	}

	/** Prices an order of so many minutes as the submit screen shows it. */
	static void bill(JSONObject order, long minutes) {
		DecimalFormat money = new DecimalFormat("#0.00");
		double rent = Double.parseDouble(order.getString("Price")) / 60 * minutes;
		double total = (rent + Double.parseDouble(order.getString("InsurancePrice"))
				+ Double.parseDouble(order.getString("ReturnCarMoney"))
				+ Double.parseDouble(order.getString("Deductible"))) * order.getIntValue("RentDiscount") / 100.0;
		order.put("TotalRentPrice", money.format(rent));
		order.put("TotalPayable", money.format(total));
	}

	/** The rent discount (percent) of the member's level. */
	static int discount(JSONObject member) {
		int level = Math.max(1, member.getIntValue("LevelID"));
		return Math.max(85, 105 - 5 * level);
	}

	static JSONObject listed(JSONObject car) {
		JSONObject row = new JSONObject(true);
		for (String field : new String[] { "ID", "Name", "BrandName", "ModelName", "LevelName", "CapName",
				"SeatsName", "TransmissionName", "CarNo", "Price", "SingleRate", "Address", "Latitude",
				"Longitude", "Picture", "IsGps", "IsMp3", "HireNum", "Appraise", "FavCount", "AcceptRate" }) {
			row.put(field, car.get(field));
		}
		row.put("SortDistance", 0.0);
		return row;
	}

	/** A filter the request leaves at 0 or empty matches every car. */
	static boolean same(Call c, String param, JSONObject car, String field) {
		String value = c.param(param);
		return value.length() == 0 || "0".equals(value) || value.equals(car.getString(field));
	}

	static List<String> list(String commaList) {
		List<String> values = new ArrayList<String>();
		for (String value : commaList.split(",")) {
			if (value.trim().length() > 0) {
				values.add(value.trim());
			}
		}
		return values;
	}

	static void add(List<String> values, String value) {
		if (!values.contains(value)) {
			values.add(value);
		}
	}

	static Double number(String text) {
		try {
			return text.length() == 0 ? null : Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in kilometres. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static Long parse(String text) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setLenient(false);
				if (text != null && text.trim().length() == pattern.length()) {
					return format.parse(text.trim()).getTime();
				}
			} catch (ParseException e) {
				return null;
			}
		}
		return null;
	}

	static long time(String text) {
		Long time = parse(text);
		return time == null ? 0 : time;
	}

	static String format(long time, boolean seconds) {
		return new SimpleDateFormat(seconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").format(new Date(time));
	}

	static String minutes(String text) {
		return format(time(text), false);
	}

	static String slashes(String text) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time(text)));
	}

	/** Millis left as "d:h:m:s", "0:0:0:0" once passed. */
	static String left(long millis) {
		long s = Math.max(0, millis / 1000);
		return s / 86400 + ":" + s % 86400 / 3600 + ":" + s % 3600 / 60 + ":" + s % 60;
	}
}
