package rentals;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UsedCarApi on the stand-in: the used-car market ("usedCars") with its catalogues (brands,
 * models, types, levels, drive forms, displacements, transmissions), a member's own listings and
 * the cars a member follows (Type 3 rows of "favorites"). Also serves the seeded cars' pictures
 * under /usedcar/.
 */
public class UsedCarHandlers {

	/** Favourite rows of this type are followed used cars. */
	static final int FAVORITE_USED_CAR = 3;

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	public static void pages(Map<String, HttpHandler> pages) {
		pages.put("/usedcar/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ApiServer.send(exchange, 200, "image/png",
						Files.readAllBytes(Paths.get("stubs/usedcar.png")));
			}
		});
	}

	// ---------- catalogues ----------

	public static Call UsedCarApi_GetUsedCarBrandList(Call c) {
		List<JSONObject> rows = new ArrayList<JSONObject>(Store.table("usedCarBrands"));
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.getString("Spell").compareTo(b.getString("Spell"));
			}
		});
		return c.ok("", rows);
	}

	public static Call UsedCarApi_GetUsedCarModelList(Call c) {
		return c.ok("", Store.where("usedCarModels", "BrandID", c.intParam("BrandID", 0)));
	}

	public static Call UsedCarApi_GetUsedCarType(Call c) {
		return c.ok("", Store.table("usedCarTypes"));
	}

	public static Call UsedCarApi_GetUsedCarLevelList(Call c) {
		return c.ok("", Store.table("usedCarLevels"));
	}

	public static Call UsedCarApi_GetUsedCarDriveList(Call c) {
		return c.ok("", Store.table("usedCarDrives"));
	}

	public static Call UsedCarApi_GetUsedCarCapList(Call c) {
		return c.ok("", Store.table("usedCarCaps"));
	}

	public static Call UsedCarApi_GetCarTransmissionList(Call c) {
		return c.ok("", Store.table("carTransmissions"));
	}

	// ---------- the market ----------

	/** Cars by type, brand, price (yuan), name, age (years), seller type and transmission. */
	public static Call UsedCarApi_GetUsedCarList(Call c) {
		Integer type = c.params.getInteger("TypeID");
		int brand = c.intParam("BrandID", 0);
		Double min = c.params.getDouble("MinPrice");
		Double max = c.params.getDouble("MaxPrice");
		String name = c.param("CarName").toLowerCase();
		Integer age = c.params.getInteger("CarAge");
		Integer source = c.params.getInteger("Source");
		Integer transmission = c.params.getInteger("TransmissionID");
		Date since = null;
		if (age != null && age > 0) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -age);
			since = cal.getTime();
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject car : newestFirst(Store.table("usedCars"))) {
			if (type != null && car.getIntValue("CarTypeID") != type
					|| brand > 0 && car.getIntValue("BrandID") != brand
					|| min != null && car.getDoubleValue("SellingPrice") < min
					|| max != null && max > 0 && car.getDoubleValue("SellingPrice") > max
					|| name.length() > 0 && !car.getString("Name").toLowerCase().contains(name)
					|| since != null && date(car.getString("CarRegTime")).before(since)
					|| source != null && car.getIntValue("IdentityType") != source
					|| transmission != null && car.getIntValue("Transmission") != transmission) {
				continue;
			}
			rows.add(listRow(car));
		}
		return c.page(rows);
	}

	public static Call UsedCarApi_GetUsedCarDetail(Call c) {
		JSONObject car = car(c.intParam("UCarID", 0));
		car.put("BrowseNumber", car.getIntValue("BrowseNumber") + 1);
		JSONObject detail = (JSONObject) car.clone();
		detail.remove("MemberID");
		detail.remove("Status");
		detail.put("BrandName", name("usedCarBrands", "ID", car.get("BrandID")));
		detail.put("ModelName", name("usedCarModels", "ID", car.get("ModelID")));
		detail.put("CarTypeName", name("usedCarTypes", "Value", car.get("CarTypeID")));
		detail.put("CapID", car.get("Cap"));
		detail.put("CapName", name("usedCarCaps", "ID", car.get("Cap")));
		detail.put("TransmissionID", car.get("Transmission"));
		detail.put("TransmissionName", name("carTransmissions", "Value", car.get("Transmission")));
		detail.put("DriveFormID", car.get("DriveForm"));
		detail.put("DriveFormName", name("usedCarDrives", "Value", car.get("DriveForm")));
		detail.put("LevelID", car.get("Level"));
		detail.put("LevelName", name("usedCarLevels", "Value", car.get("Level")));
		detail.put("ProvinceName", place("provinces", car.get("ProvinceID"), "ProvinceName"));
		detail.put("CityName", place("cities", car.get("CityID"), "CityName"));
		return c.ok("", detail);
	}

	// ---------- a member's own cars ----------

	public static Call UsedCarApi_GetMyUsedCarList(Call c) {
		int member = c.member().getIntValue("ID");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject car : newestFirst(Store.where("usedCars", "MemberID", member))) {
			rows.add(listRow(car));
		}
		return c.ok("", rows);
	}

	/** ID 0 publishes a new car; another ID edits that car of the member's, which then waits for review again. */
	public static Call UsedCarApi_AddUsedCarInfo(Call c) {
		int member = c.member().getIntValue("ID");
		int id = c.intParam("ID", 0);
		JSONObject car = id > 0 ? car(id) : new JSONObject();
		if (id > 0 && car.getIntValue("MemberID") != member) {
			return Call.refuse(1, "只能修改自己发布的车辆");
		}
		if (c.intParam("BrandID", 0) <= 0 || c.intParam("ModelID", 0) <= 0) {
			return Call.refuse(1, "请选择品牌型号");
		}
		if (Store.where("usedCarModels", "ID", c.intParam("ModelID", 0)).isEmpty()) {
			return Call.refuse(1, "车辆型号不存在");
		}
		if (Store.where("usedCarTypes", "Value", c.intParam("CarTypeID", 0)).isEmpty()) {
			return Call.refuse(1, "请选择车辆类型");
		}
		String regTime = day(c.param("CarRegTime"));
		if (regTime == null) {
			return Call.refuse(1, "请选择上牌时间");
		}
		double price = number(c.param("SellingPrice"));
		if (!(price > 0)) {
			return Call.refuse(1, "请输入正确的价格");
		}
		double mileage = c.param("Mileage").length() == 0 ? 0 : number(c.param("Mileage"));
		if (!(mileage >= 0)) {
			return Call.refuse(1, "请输入正确的行驶里程");
		}
		if (c.param("SellerName").length() == 0 || !c.param("SellerMobile").matches("1\\d{10}")) {
			return Call.refuse(1, "请输入联系人和正确的联系电话");
		}
		String limited = day(c.param("LimitedOutDate"));
		String insurance = day(c.param("CSInsuranceOutDate"));
		String listing = day(c.param("ListingDate"));
		if (limited == null || insurance == null || listing == null) {
			return Call.refuse(1, "请在配置参数中填写年检、保险到期和上市日期");
		}
		for (String field : new String[] { "Name", "CarNo", "CarColor", "Details", "GuidePrice",
				"SellerName", "SellerMobile", "LWH", "OilConsumption", "Engine" }) {
			car.put(field, c.param(field));
		}
		for (String field : new String[] { "BrandID", "ModelID", "CarTypeID", "IdentityType",
				"BasicParam", "ProvinceID", "CityID", "Cap", "Transmission", "DriveForm", "Level",
				"Accident", "ProductionStatus" }) {
			car.put(field, c.intParam(field, 0));
		}
		car.put("SellingPrice", whole(price));
		car.put("Mileage", whole(mileage));
		car.put("CarRegTime", regTime);
		car.put("LimitedOutDate", limited);
		car.put("CSInsuranceOutDate", insurance);
		car.put("ListingDate", listing);
		if (c.param("PicturePath").length() > 0) {
			car.put("SmallPicture", c.param("PicturePath"));
		} else if (!car.containsKey("SmallPicture")) {
			car.put("SmallPicture", "");
		}
		car.put("Status", 0);
		if (id > 0) {
			return c.ok("修改成功，等待审核", null);
		}
		car.put("MemberID", member);
		car.put("IsNew", false);
		car.put("BrowseNumber", 0);
		car.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Store.insert("usedCars", car);
		return c.ok("发布成功，等待审核", null);
	}

	public static Call UsedCarApi_DelMyUsedCarInfo(Call c) {
		JSONObject car = car(c.intParam("UCarID", 0));
		if (car.getIntValue("MemberID") != c.member().getIntValue("ID")) {
			return Call.refuse(1, "只能删除自己发布的车辆");
		}
		Store.table("usedCars").remove(car);
		for (Iterator<JSONObject> it = Store.table("favorites").iterator(); it.hasNext();) {
			JSONObject favorite = it.next();
			if (favorite.getIntValue("Type") == FAVORITE_USED_CAR
					&& favorite.getIntValue("TargetID") == car.getIntValue("ID")) {
				it.remove();
			}
		}
		return c.ok("删除成功", null);
	}

	// ---------- followed cars ----------

	public static Call UsedCarApi_AddCollectionUsedCar(Call c) {
		int member = c.member().getIntValue("ID");
		JSONObject car = car(c.intParam("UCarID", 0));
		if (followed(member, car.getIntValue("ID")) != null) {
			return Call.refuse(1, "您已关注过该车辆");
		}
		JSONObject favorite = new JSONObject();
		favorite.put("MemberID", member);
		favorite.put("Type", FAVORITE_USED_CAR);
		favorite.put("TargetID", car.getIntValue("ID"));
		favorite.put("CreateTime", new SimpleDateFormat(TIME).format(new Date()));
		Store.insert("favorites", favorite);
		return c.ok("关注成功", null);
	}

	/** The member's followed cars, newest first; each row's ID is the favourite's. */
	public static Call UsedCarApi_GetCollectionUsedCar(Call c) {
		int member = c.member().getIntValue("ID");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject favorite : newestFirst(Store.where("favorites", "MemberID", member))) {
			JSONObject car = favorite.getIntValue("Type") == FAVORITE_USED_CAR
					? Store.byId("usedCars", favorite.getIntValue("TargetID")) : null;
			if (car != null) {
				JSONObject row = listRow(car);
				row.put("ID", favorite.getIntValue("ID"));
				rows.add(row);
			}
		}
		return c.page(rows);
	}

	public static Call UsedCarApi_CancelCollectionUsedCar(Call c) {
		JSONObject favorite = Store.byId("favorites", c.intParam("CollectionID", 0));
		if (favorite == null || favorite.getIntValue("Type") != FAVORITE_USED_CAR
				|| favorite.getIntValue("MemberID") != c.member().getIntValue("ID")) {
			return Call.refuse(1, "该收藏不存在");
		}
		Store.table("favorites").remove(favorite);
		return c.ok("取消收藏成功", null);
	}

	// ---------- helpers ----------

	static JSONObject car(int id) {
		JSONObject car = Store.byId("usedCars", id);
		if (car == null) {
			Call.refuse(1, "该车辆不存在");
		}
		return car;
	}

	static JSONObject followed(int member, int car) {
		for (JSONObject favorite : Store.where("favorites", "MemberID", member)) {
			if (favorite.getIntValue("Type") == FAVORITE_USED_CAR
					&& favorite.getIntValue("TargetID") == car) {
				return favorite;
			}
		}
		return null;
	}

	/** The fields of a list row (BeanGetUsedCarListRespon and its kin). */
	static JSONObject listRow(JSONObject car) {
		JSONObject row = new JSONObject(true);
		for (String field : new String[] { "ID", "Name", "SmallPicture", "Mileage", "CarRegTime",
				"SellingPrice", "IsNew", "Status" }) {
			row.put(field, car.get(field));
		}
		row.put("BrandName", name("usedCarBrands", "ID", car.get("BrandID")));
		row.put("CarTypeName", name("usedCarTypes", "Value", car.get("CarTypeID")));
		row.put("TransmissionName", name("carTransmissions", "Value", car.get("Transmission")));
		row.put("ProvinceName", place("provinces", car.get("ProvinceID"), "ProvinceName"));
		row.put("CityName", place("cities", car.get("CityID"), "CityName"));
		return row;
	}

	static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("ID") - a.getIntValue("ID");
			}
		});
		return sorted;
	}

	/** The Name of the catalogue row whose key field holds the value, or "" when none does. */
	static String name(String table, String key, Object value) {
		List<JSONObject> rows = value == null ? new ArrayList<JSONObject>() : Store.where(table, key, value);
		return rows.isEmpty() ? "" : rows.get(0).getString("Name");
	}

	static String place(String table, Object id, String field) {
		List<JSONObject> rows = id == null ? new ArrayList<JSONObject>() : Store.where(table, "ID", id);
		return rows.isEmpty() ? "" : rows.get(0).getString(field);
	}

	/** A date typed as yyyy-MM-dd (a time part may follow) as yyyy-MM-dd HH:mm:ss, or null. */
	static String day(String text) {
		if (text.length() < 10) {
			return null;
		}
		try {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			day.setLenient(false);
			return new SimpleDateFormat(TIME).format(day.parse(text.substring(0, 10)));
		} catch (ParseException e) {
			return null;
		}
	}

	static Date date(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time);
		} catch (ParseException e) {
			return new Date(0);
		}
	}

	/** A whole number as such (prices in yuan and mileage in km are mostly whole). */
	static Object whole(double value) {
		return value == Math.rint(value) ? (Object) (long) value : (Object) value;
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
}
