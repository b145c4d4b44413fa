package rentals;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One API call on the stand-in: the decoded request, the member its token names, and the reply.
 */
public class Call {

	/** status 10004: the token names no signed-in member, the app signs in again */
	public static final int BAD_TOKEN = 10004;

	public final JSONObject params;
	private final String token;
	private int status;
	private String msg = "";
	private Object data;
	private int total;

	Call(JSONObject params, String token) {
		this.params = params;
		this.token = token;
	}

	/** The signed-in member, or a BAD_TOKEN refusal. */
	public JSONObject member() {
		JSONObject member = Store.memberByToken(token);
		if (member == null) {
			throw new Refused(BAD_TOKEN, "用户认证失败");
		}
		return member;
	}

	public int intParam(String name, int otherwise) {
		Integer value = params.getInteger(name);
		return value == null ? otherwise : value;
	}

	public String param(String name) {
		String value = params.getString(name);
		return value == null ? "" : value.trim();
	}

	public Call ok(String msg, Object data) {
		this.msg = msg;
		this.data = data;
		return this;
	}

	/** One page of rows by PagerIndex (from 1) and PagerSize, with the total count. */
	public Call page(List<?> rows) {
		int index = Math.max(1, intParam("PagerIndex", 1));
		int size = intParam("PagerSize", rows.size() == 0 ? 1 : rows.size());
		int from = Math.min(rows.size(), (index - 1) * size);
		int to = Math.min(rows.size(), from + size);
		this.data = new ArrayList<Object>(rows.subList(from, to));
		this.total = rows.size();
		return this;
	}

	/** Refuses the call with the given status and message. */
	public static Call refuse(int status, String msg) {
		throw new Refused(status, msg);
	}

	String json() {
		return ApiServer.reply(status, msg, data, total);
	}

	static class Refused extends RuntimeException {
		final int status;

		Refused(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}
}
