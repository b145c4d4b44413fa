package rentals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's in-memory store, seeded from stubs/data.json: one list of records a table.
 * Verify codes sent by "SMS" are kept here and printed on the console.
 */
public class Store {

	private static JSONObject tables;
	private static final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private static final Map<String, String> codes = new HashMap<String, String>();

	static synchronized void load() throws IOException {
		File file = new File("stubs/data.json");
		tables = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	/** The rows of a table, made empty when the data file has none. */
	public static synchronized List<JSONObject> table(String name) {
		JSONArray rows = tables.getJSONArray(name);
		if (rows == null) {
			rows = new JSONArray();
			tables.put(name, rows);
		}
		return cast(rows);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<JSONObject> cast(JSONArray rows) {
		return (List) rows;
	}

	public static JSONObject byId(String table, int id) {
		for (JSONObject row : table(table)) {
			if (row.getIntValue("ID") == id) {
				return row;
			}
		}
		return null;
	}

	public static List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Adds a row with the next free ID and returns it. */
	public static JSONObject insert(String table, JSONObject row) {
		int id = 0;
		for (JSONObject other : table(table)) {
			id = Math.max(id, other.getIntValue("ID"));
		}
		row.put("ID", id + 1);
		table(table).add(row);
		return row;
	}

	public static synchronized String signIn(int memberId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, memberId);
		return token;
	}

	static synchronized JSONObject memberByToken(String token) {
		Integer id = token == null ? null : tokens.get(token);
		return id == null ? null : byId("members", id);
	}

	/** The time now, as the server writes it on the records it makes. */
	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** Makes a new six-digit code for the mobile and "sends" it: prints it on the console. */
	public static synchronized String sendCode(String purpose, String mobile) {
		String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
		codes.put(purpose + ":" + mobile, code);
		System.out.println("[sms] " + mobile + " " + purpose + " code: " + code);
		return code;
	}

	/** The last code sent to the mobile for the purpose, as the member reads it off the SMS. */
	public static synchronized String lastCode(String purpose, String mobile) {
		return codes.get(purpose + ":" + mobile);
	}

	/** Checks the code and uses it up. */
	public static synchronized boolean useCode(String purpose, String mobile, String code) {
		String key = purpose + ":" + mobile;
		if (code != null && code.equals(codes.get(key))) {
			codes.remove(key);
			return true;
		}
		return false;
	}
}
