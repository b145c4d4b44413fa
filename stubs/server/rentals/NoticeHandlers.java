/*
 * Answers notice, news and app-version calls from Store tables and registers two raw pages: apk
 * downloads, matched by the end of a version's AppUrl, and weather JSON, looked up by city id.
 * Registering the pages also starts CarSocketServer.
 */
package rentals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * SystemApi notices and app versions on the stand-in, the apk download (/download/), the weather
 * service's pages (www.weather.com.cn/data/cityinfo/<code>.html, from the "weather" table) and,
 * started with them, the car-control socket stand-in (CarSocketServer).
 */
public class NoticeHandlers {

	/** Notices (Type 1) or news of the type asked for, newest first, one page. */
	public static Call SystemApi_GetNoticeOrNews(Call c) {
		List<JSONObject> rows = new ArrayList<JSONObject>(Store.where("notices", "Type",
				c.intParam("Type", 1)));
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("CreateTime").compareTo(a.getString("CreateTime"));
			}
		});
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			JSONObject item = new JSONObject(true);
			item.put("RowID", list.size() + 1);
			for (String field : new String[] { "ID", "Title", "Picture", "Remark", "CreateTime",
					"Hits" }) {
				item.put(field, row.get(field));
			}
			list.add(item);
		}
		return c.page(list);
	}

	public static Call SystemApi_GetNewsDetails(Call c) {
		JSONObject row = Store.byId("notices", c.intParam("ID", 0));
		if (row == null) {
			return Call.refuse(1, "该公告不存在");
		}
		row.put("Hits", row.getIntValue("Hits") + 1);
		JSONObject detail = new JSONObject(true);
		detail.put("Title", row.getString("Title"));
		detail.put("CreateTime", row.getString("CreateTime"));
		detail.put("Details", row.getString("Details"));
		return c.ok("", detail);
	}

	/** The newest version of the app that the server offers. */
	public static Call SystemApi_GetAppVersion(Call c) {
		JSONObject newest = null;
		for (JSONObject row : Store.table("appVersions")) {
			if (newest == null || row.getIntValue("VersionCode") > newest.getIntValue("VersionCode")) {
				newest = row;
			}
		}
		if (newest == null) {
			return Call.refuse(1, "暂无版本信息");
		}
		return c.ok("", newest);
	}

	public static void pages(Map<String, HttpHandler> pages) {
		pages.put("/download/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] apk = null;
				synchronized (Store.class) {
					for (JSONObject row : Store.table("appVersions")) {
						if (row.getString("AppUrl").endsWith(path)) {
							apk = apk(row);
						}
					}
				}
				if (apk == null) {
					ApiServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					ApiServer.send(exchange, 200, "application/vnd.android.package-archive", apk);
				}
			}
		});
		pages.put("/data/cityinfo/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String code = path.substring("/data/cityinfo/".length()).replace(".html", "");
				JSONObject info = null;
				synchronized (Store.class) {
					List<JSONObject> rows = Store.where("weather", "cityid", code);
					if (!rows.isEmpty()) {
						info = new JSONObject(true);
						info.put("weatherinfo", rows.get(0));
					}
				}
				if (info == null) {
					ApiServer.send(exchange, 404, "text/html", "not found".getBytes("UTF-8"));
				} else {
					ApiServer.send(exchange, 200, "text/html; charset=utf-8",
							JSON.toJSONString(info).getBytes("UTF-8"));
				}
			}
		});
		CarSocketServer.start();
	}

	/** The package of a version: its Size bytes, made from its version code. */
	static byte[] apk(JSONObject version) {
		// A real APK is a zip archive, but this content is only the mark text repeated until it
		// reaches Size bytes, so it cannot be installed.
		byte[] apk = new byte[version.getIntValue("Size")];
		byte[] mark = ("Microcar " + version.getString("VersionName") + "\n").getBytes();
		for (int i = 0; i < apk.length; i++) {
			apk[i] = mark[i % mark.length];
		}
		return apk;
	}
}
