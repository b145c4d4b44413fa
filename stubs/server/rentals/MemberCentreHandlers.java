package rentals;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The member centre on the stand-in: profile, delivery addresses, favourites, referrals, the
 * province/city/district and education/occupation lists, the photo upload pages
 * (/UploadPhoto.aspx, /UploadPhotoCar.aspx, files served back under /uploads/) and the plain web
 * pages the app opens (/app/...).
 */
public class MemberCentreHandlers {

	static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	static final Pattern ZIP = Pattern.compile("^\\d{6}$");
	static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** the tables a favourite of type 1 (car), 2 (goods) and 3 (used car) points into */
	static final String[][] TARGETS = { {}, { "cars" }, { "goods" }, { "usedCars", "usedcars" } };

	/** uploaded files by name, served under /uploads/ */
	static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();

	/** The signed-in member, refused unless the request's MemberID (when given) names them. */
	static JSONObject self(Call c) {
		JSONObject member = c.member();
		if (c.intParam("MemberID", member.getIntValue("ID")) != member.getIntValue("ID")) {
			Call.refuse(1, "只能操作自己的信息");
		}
		return member;
	}

	static JSONObject owned(Call c, String table, JSONObject member, String missing) {
		JSONObject row = Store.byId(table, c.intParam("ID", 0));
		if (row == null || row.getIntValue("MemberID") != member.getIntValue("ID")) {
			Call.refuse(1, missing);
		}
		return row;
	}

	static String nameOf(String table, int value, String valueField) {
		for (JSONObject row : Store.table(table)) {
			if (row.getIntValue(valueField) == value) {
				return row.getString("Name");
			}
		}
		return null;
	}

	static String first(JSONObject row, String... fields) {
		for (String field : fields) {
			String value = row.getString(field);
			if (value != null && value.length() > 0) {
				return value;
			}
		}
		return "";
	}

	// ---- profile ----

	public static Call MemberApi_GetMemberInfo(Call c) {
		JSONObject member = c.member();
		int id = c.intParam("MemberID", member.getIntValue("ID"));
		JSONObject target = Store.byId("members", id);
		// a member sees their own profile and those of the members they recommended
		if (target == null || (id != member.getIntValue("ID")
				&& target.getIntValue("RecommendMemberID") != member.getIntValue("ID"))) {
			return Call.refuse(1, "无权查看该会员");
		}
		JSONObject info = (JSONObject) target.clone();
		info.remove("Password");
		info.put("EducationName", nameOf("educations", target.getIntValue("Education"), "Value"));
		info.put("OccupationName", nameOf("occupations", target.getIntValue("Occupation"), "Value"));
		return c.ok("", info);
	}

	public static Call MemberApi_UpdateMemberInfo(Call c) {
		JSONObject member = self(c);
		if (c.param("Name").length() > 20) {
			return Call.refuse(1, "姓名不能超过20个字");
		}
		if (c.param("Email").length() > 0 && !EMAIL.matcher(c.param("Email")).matches()) {
			return Call.refuse(1, "Email地址格式不正确");
		}
		if (c.param("Signature").length() > 140) {
			return Call.refuse(1, "个性签名不能超过140个字");
		}
		int education = c.intParam("Education", member.getIntValue("Education"));
		if (education != 0 && nameOf("educations", education, "Value") == null) {
			return Call.refuse(1, "学历不存在");
		}
		int occupation = c.intParam("Occupation", member.getIntValue("Occupation"));
		if (occupation != 0 && nameOf("occupations", occupation, "Value") == null) {
			return Call.refuse(1, "职业不存在");
		}
		for (String field : Arrays.asList("Name", "Hobby", "Email", "Address", "Signature", "Photo")) {
			if (c.params.get(field) != null) {
				member.put(field, c.param(field));
			}
		}
		if (c.params.get("Sex") != null) {
			member.put("Sex", c.intParam("Sex", 0));
		}
		member.put("Education", education);
		member.put("Occupation", occupation);
		return c.ok("保存成功", null);
	}

	public static Call SystemApi_GetEducationList(Call c) {
		return c.ok("", sorted(Store.table("educations"), "Sort"));
	}

	public static Call SystemApi_GetOccupationList(Call c) {
		return c.ok("", sorted(Store.table("occupations"), "Sort"));
	}

	static List<JSONObject> sorted(List<JSONObject> rows, final String field) {
		List<JSONObject> copy = new ArrayList<JSONObject>(rows);
		Collections.sort(copy, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.getIntValue(field) - b.getIntValue(field);
			}
		});
		return copy;
	}

	// ---- regions ----

	public static Call SystemApi_GetProvinceList(Call c) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject province : Store.table("provinces")) {
			if (c.intParam("ID", 0) == 0 || c.intParam("ID", 0) == province.getIntValue("ID")) {
				rows.add(province);
			}
		}
		return c.page(rows);
	}

	public static Call SystemApi_GetCityList(Call c) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject city : Store.table("cities")) {
			if (matches(c, "ProvinceID", city) && flag(c, "IsHot", city) && flag(c, "IsOpen", city)) {
				JSONObject row = (JSONObject) city.clone();
				JSONObject province = Store.byId("provinces", city.getIntValue("ProvinceID"));
				row.put("ProvinceName", province == null ? "" : province.getString("ProvinceName"));
				rows.add(row);
			}
		}
		return c.page(rows);
	}

	public static Call SystemApi_GetDistrictList(Call c) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject district : Store.table("districts")) {
			if (matches(c, "CityID", district)) {
				JSONObject row = (JSONObject) district.clone();
				JSONObject city = Store.byId("cities", district.getIntValue("CityID"));
				row.put("CityName", city == null ? "" : city.getString("CityName"));
				JSONObject province = city == null ? null
						: Store.byId("provinces", city.getIntValue("ProvinceID"));
				row.put("ProvinceName", province == null ? "" : province.getString("ProvinceName"));
				rows.add(row);
			}
		}
		return c.page(rows);
	}

	static boolean matches(Call c, String field, JSONObject row) {
		return c.params.get(field) == null || c.intParam(field, 0) == row.getIntValue(field);
	}

	/** IsHot / IsOpen asked as 1, 0, true or false */
	static boolean flag(Call c, String field, JSONObject row) {
		Object asked = c.params.get(field);
		if (asked == null) {
			return true;
		}
		boolean yes = "1".equals(String.valueOf(asked)) || "true".equals(String.valueOf(asked));
		return row.getBooleanValue(field) == yes;
	}

	/** The names of a province, city and district that belong together, or null. */
	static String[] region(int provinceId, int cityId, int districtId) {
		JSONObject province = Store.byId("provinces", provinceId);
		JSONObject city = Store.byId("cities", cityId);
		JSONObject district = Store.byId("districts", districtId);
		if (province == null || city == null || district == null
				|| city.getIntValue("ProvinceID") != provinceId
				|| district.getIntValue("CityID") != cityId) {
			return null;
		}
		return new String[] { province.getString("ProvinceName"), city.getString("CityName"),
				district.getString("DistrictName") };
	}

	// ---- delivery addresses ----

	public static Call MemberApi_GetDeliverAddress(Call c) {
		JSONObject member = self(c);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject address : Store.where("addresses", "MemberID", member.getIntValue("ID"))) {
			JSONObject row = (JSONObject) address.clone();
			String[] names = region(address.getIntValue("ProvinceID"),
					address.getIntValue("CityID"), address.getIntValue("DistrictID"));
			row.put("ProvinceName", names == null ? "" : names[0]);
			row.put("CityName", names == null ? "" : names[1]);
			row.put("DistrictName", names == null ? "" : names[2]);
			rows.add(row);
		}
		// the default address first, then the newest
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (a.getBooleanValue("IsDefault") != b.getBooleanValue("IsDefault")) {
					return a.getBooleanValue("IsDefault") ? -1 : 1;
				}
				return b.getIntValue("ID") - a.getIntValue("ID");
			}
		});
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put("RowID", i + 1);
		}
		return c.ok("", rows);
	}

	public static Call MemberApi_SaveDeliverAddress(Call c) {
		JSONObject member = self(c);
		int id = c.intParam("ID", 0);
		JSONObject address = id == 0 ? new JSONObject() : owned(c, "addresses", member, "地址不存在");
		if (c.param("ConsigneeName").length() == 0) {
			return Call.refuse(1, "收货人姓名不能为空");
		}
		if (!MOBILE.matcher(c.param("ConsigneeMobileNo")).matches()) {
			return Call.refuse(1, "请输入有效的11位手机号码");
		}
		if (c.param("Address").length() == 0) {
			return Call.refuse(1, "详细地址不能为空");
		}
		if (!ZIP.matcher(c.param("ZipCode")).matches()) {
			return Call.refuse(1, "邮政编码不正确");
		}
		int provinceId = c.intParam("ProvinceID", address.getIntValue("ProvinceID"));
		int cityId = c.intParam("CityID", address.getIntValue("CityID"));
		int districtId = c.intParam("DistrictID", address.getIntValue("DistrictID"));
		if (region(provinceId, cityId, districtId) == null) {
			return Call.refuse(1, "所在区域不正确");
		}
		List<JSONObject> mine = Store.where("addresses", "MemberID", member.getIntValue("ID"));
		boolean isDefault = c.intParam("IsDefault", 0) == 1 || mine.isEmpty()
				|| (mine.size() == 1 && id != 0);
		if (isDefault) {
			for (JSONObject other : mine) {
				other.put("IsDefault", false);
			}
		}
		address.put("MemberID", member.getIntValue("ID"));
		address.put("ConsigneeName", c.param("ConsigneeName"));
		address.put("ConsigneeMobileNo", c.param("ConsigneeMobileNo"));
		address.put("ProvinceID", provinceId);
		address.put("CityID", cityId);
		address.put("DistrictID", districtId);
		address.put("Address", c.param("Address"));
		address.put("ZipCode", c.param("ZipCode"));
		address.put("IsDefault", isDefault);
		if (id == 0) {
			address.put("CreateTime", Store.now());
			Store.insert("addresses", address);
		}
		return c.ok("保存成功", address.getIntValue("ID"));
	}

	public static Call MemberApi_DeleteDeliverAddress(Call c) {
		JSONObject member = c.member();
		JSONObject address = owned(c, "addresses", member, "地址不存在");
		Store.table("addresses").remove(address);
		List<JSONObject> rest = Store.where("addresses", "MemberID", member.getIntValue("ID"));
		if (address.getBooleanValue("IsDefault") && !rest.isEmpty()) {
			// the newest address left becomes the default
			rest.get(rest.size() - 1).put("IsDefault", true);
		}
		return c.ok("删除成功", null);
	}

	public static Call MemberApi_SetDefaultAddress(Call c) {
		JSONObject member = c.member();
		JSONObject address = owned(c, "addresses", member, "地址不存在");
		for (JSONObject other : Store.where("addresses", "MemberID", member.getIntValue("ID"))) {
			other.put("IsDefault", other == address);
		}
		return c.ok("设置成功", null);
	}

	// ---- favourites ----

	static JSONObject target(int type, int id) {
		if (type < 1 || type >= TARGETS.length) {
			return null;
		}
		for (String table : TARGETS[type]) {
			JSONObject row = Store.byId(table, id);
			if (row != null) {
				return row;
			}
		}
		return null;
	}

	public static Call MemberApi_AddFavorite(Call c) {
		JSONObject member = self(c);
		int type = c.intParam("Type", 0);
		int targetId = c.intParam("TargetID", 0);
		JSONObject target = target(type, targetId);
		if (target == null) {
			return Call.refuse(1, "收藏的对象不存在");
		}
		for (JSONObject favourite : Store.where("favorites", "MemberID", member.getIntValue("ID"))) {
			if (favourite.getIntValue("Type") == type && favourite.getIntValue("TargetID") == targetId) {
				return Call.refuse(1, "您已收藏过了");
			}
		}
		JSONObject favourite = new JSONObject();
		favourite.put("MemberID", member.getIntValue("ID"));
		favourite.put("Type", type);
		favourite.put("TargetID", targetId);
		snapshot(favourite, target);
		favourite.put("CreateTime", Store.now());
		Store.insert("favorites", favourite);
		return c.ok("收藏成功", null);
	}

	/**
	 * The target's name, prices and picture as the list shows them: a car ("cars": Name, Price,
	 * Picture), goods ("goods": Name, SalePrice, Pictures by name, served under /mall/pictures/)
	 * or a used car ("usedCars": Name, SellingPrice, SmallPicture).
	 */
	static void snapshot(JSONObject favourite, JSONObject target) {
		favourite.put("Name", first(target, "Name"));
		favourite.put("Price", target.getIntValue(target.containsKey("Price") ? "Price" : "SellingPrice"));
		favourite.put("SalePrice", first(target, "SalePrice", "SellingPrice", "Price"));
		String picture = first(target, "Picture", "SmallPicture");
		if (picture.length() == 0 && target.getJSONArray("Pictures") != null
				&& !target.getJSONArray("Pictures").isEmpty()) {
			picture = "http://api.rentals.example/mall/pictures/" + target.getJSONArray("Pictures").getString(0);
		}
		favourite.put("Picture", picture);
	}

	public static Call MemberApi_GetFavoriteList(Call c) {
		JSONObject member = self(c);
		int type = c.intParam("Type", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject favourite : Store.where("favorites", "MemberID", member.getIntValue("ID"))) {
			if (type != 0 && favourite.getIntValue("Type") != type) {
				continue;
			}
			JSONObject row = (JSONObject) favourite.clone();
			JSONObject target = target(favourite.getIntValue("Type"), favourite.getIntValue("TargetID"));
			if (target != null) {
				snapshot(row, target);
			}
			int count = 0;
			for (JSONObject other : Store.table("favorites")) {
				if (other.getIntValue("Type") == favourite.getIntValue("Type")
						&& other.getIntValue("TargetID") == favourite.getIntValue("TargetID")) {
					count++;
				}
			}
			row.put("FavCount", count);
			rows.add(row);
		}
		Collections.reverse(rows);
		return c.page(rows);
	}

	public static Call MemberApi_DeleteFavorite(Call c) {
		JSONObject favourite = owned(c, "favorites", c.member(), "收藏不存在");
		Store.table("favorites").remove(favourite);
		return c.ok("取消收藏成功", null);
	}

	// ---- referrals ----

	public static Call MemberApi_GetRecommendMemberList(Call c) {
		JSONObject member = self(c);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject other : Store.where("members", "RecommendMemberID", member.getIntValue("ID"))) {
			// the level from the member levels table (MoneyHandlers' "memberLevels")
			JSONObject level = null;
			for (JSONObject each : Store.table("memberLevels")) {
				if (each.getIntValue("LevelID") == other.getIntValue("LevelID")) {
					level = each;
				}
			}
			JSONObject row = new JSONObject();
			row.put("MemberID", other.getIntValue("ID"));
			row.put("MemberName", first(other, "Name", "MobileNo"));
			row.put("MobileNo", other.getString("MobileNo"));
			row.put("Priority", level == null ? other.getIntValue("Priority") : level.getIntValue("Priority"));
			row.put("LevelName", level == null ? "" : level.getString("Name"));
			rows.add(row);
		}
		return c.page(rows);
	}

	// ---- uploads and web pages ----

	public static void pages(Map<String, HttpHandler> pages) {
		HttpHandler upload = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String reply;
				synchronized (Store.class) {
					reply = upload(exchange);
				}
				ApiServer.send(exchange, 200, "application/json; charset=utf-8", reply.getBytes("UTF-8"));
			}
		};
		pages.put("/UploadPhoto.aspx", upload);
		pages.put("/UploadPhotoCar.aspx", upload);
		pages.put("/uploads/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/uploads/".length());
				byte[] file;
				synchronized (Store.class) {
					file = FILES.get(name);
				}
				if (file == null) {
					ApiServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					ApiServer.send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
				}
			}
		});
		String[][] web = {
				{ "Authority", "授权协议", "使用本服务即表示您同意会员授权协议。" },
				{ "TalentRecruitment", "人才招聘", "我们正在招聘客服专员与车辆运维工程师。" },
				{ "ContactUs", "联系我们", "客服电话：400-000-0000" },
				{ "Introduce", "功能介绍", "分时租车、远程控车、专车、商城与二手车。" },
				{ "Feedback", "意见反馈", "欢迎通过客服电话或邮箱告诉我们您的意见。" },
				{ "NewsDetail", "租车协议", "租车期间请遵守交通法规，按约定时间还车。" },
				{ "MemberCredit", "会员信用", "按时还车、按时支付可提升信用。" },
				{ "servicelist", "服务中心", "车辆出租流程、保险理赔、违章处理。" },
				{ "Register", "注册微车", "您的好友邀请您注册微车。" } };
		for (final String[] page : web) {
			pages.put("/app/" + page[0] + ".aspx", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					String html = "<html><head><meta charset=\"utf-8\"><title>" + page[1]
							+ "</title></head><body><h3>" + page[1] + "</h3><p>" + page[2]
							+ "</p></body></html>";
					ApiServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
				}
			});
		}
	}

	/**
	 * Stores the "file" part and answers its URL. UploadPhoto.aspx: Type 0 is the head image,
	 * 1 and 2 the ID card's two sides. UploadPhotoCar.aspx: Operation 2/3 the ID card, 5/6 the
	 * driving licence (the tenant check then waits for review), other operations (car and used-car
	 * pictures) are stored and answered; a rental order's car pictures (CarOrderNo) are kept with
	 * the order.
	 */
	static String upload(HttpExchange exchange) throws IOException {
		Map<String, String> query = ApiServer.query(exchange.getRequestURI().getRawQuery());
		String[] file = { null };
		byte[] content = filePart(exchange, file);
		if (content == null || content.length == 0) {
			return ApiServer.reply(1, "上传失败，未收到图片", null, 0);
		}
		if (content.length > 5 * 1024 * 1024) {
			return ApiServer.reply(1, "图片不能超过5M", null, 0);
		}
		String field = null;
		boolean tenant = false;
		String path = exchange.getRequestURI().getPath();
		int kind;
		try {
			kind = Integer.parseInt(path.endsWith("UploadPhoto.aspx") ? query.get("Type") : query.get("Operation"));
		} catch (RuntimeException e) {
			return ApiServer.reply(1, "参数错误", null, 0);
		}
		if (path.endsWith("UploadPhoto.aspx")) {
			field = kind == 0 ? "Photo" : kind == 1 ? "IDCardImage_On" : kind == 2 ? "IDCardImage_Off" : null;
			if (field == null) {
				return ApiServer.reply(1, "参数错误", null, 0);
			}
		} else if (kind == 2 || kind == 3 || kind == 5 || kind == 6) {
			field = kind == 2 ? "IDCardImage_On" : kind == 3 ? "IDCardImage_Off"
					: kind == 5 ? "DriveCardImage_On" : "DriveCardImage_Off";
			tenant = true;
		}
		JSONObject member = null;
		if (field != null) {
			try {
				member = Store.byId("members", Integer.parseInt(query.get("MemberID")));
			} catch (RuntimeException e) {
				member = null;
			}
			if (member == null) {
				return ApiServer.reply(1, "会员不存在", null, 0);
			}
			if (tenant && member.getIntValue("TenantAuthStatus") == 1) {
				return ApiServer.reply(1, "已通过认证，不能再次上传", null, 0);
			}
		}
		String ext = file[0] != null && file[0].toLowerCase().endsWith(".png") ? ".png" : ".jpg";
		JSONObject row = new JSONObject();
		row.put("Path", path);
		row.put("Kind", kind);
		row.put("MemberID", member == null ? 0 : member.getIntValue("ID"));
		row.put("CarOrderNo", query.get("CarOrderNo"));
		row.put("CreateTime", Store.now());
		Store.insert("uploads", row);
		String name = row.getIntValue("ID") + ext;
		FILES.put(name, content);
		String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/uploads/" + name;
		row.put("Url", url);
		if (member != null) {
			member.put(field, url);
			if (tenant) {
				member.put("TenantAuthStatus", 3);
			}
		}
		if (query.get("CarOrderNo") != null) {
			// a picture of a rental order's car: the order's pictures of that type (GetOrderCarPic);
			// the return's pictures (operation 10) are those taken before returning (TypeID 3)
			JSONObject picture = new JSONObject();
			picture.put("CarOrderNo", query.get("CarOrderNo"));
			picture.put("TypeID", kind == 10 ? 3 : kind);
			picture.put("SmallPicture", url);
			picture.put("CreateTime", row.getString("CreateTime"));
			Store.insert("orderCarPics", picture);
		}
		return ApiServer.reply(0, "上传成功", url, 0);
	}

	/** The content of the multipart part named "file" (its file name in name[0]), or null. */
	static byte[] filePart(HttpExchange exchange, String[] name) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return null;
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] body = ApiServer.body(exchange);
		String text = new String(body, "ISO-8859-1");
		String marker = "--" + boundary;
		for (int at = text.indexOf(marker); at >= 0;) {
			int headEnd = text.indexOf("\r\n\r\n", at);
			if (headEnd < 0) {
				return null;
			}
			int next = text.indexOf("\r\n" + marker, headEnd + 4);
			int end = next < 0 ? body.length : next;
			String head = text.substring(at, headEnd);
			if (head.contains("name=\"file\"")) {
				int fn = head.indexOf("filename=\"");
				if (fn >= 0) {
					name[0] = head.substring(fn + 10, head.indexOf('"', fn + 10));
				}
				// a part cut off before its closing boundary never arrived whole
				return next < 0 ? null : Arrays.copyOfRange(body, headEnd + 4, end);
			}
			at = next < 0 ? -1 : next + 2;
		}
		return null;
	}
}
