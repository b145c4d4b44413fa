package rentals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the rentals API server (http://api.rentals.example/api.aspx) and the other HTTP
 * hosts the app names: one JDK HttpServer on port 80 of the address that the hosts file gives
 * api.rentals.example. A call GET /api.aspx?method=Group.Method&params=...&token=... is decoded
 * (Base64, then DES with the app's key) and handed to the public static method Group_Method(Call)
 * of one of the *Handlers classes of this package, which works on the in-memory Store. A
 * *Handlers class may also serve other paths: its public static void pages(Map) puts a handler
 * under each path prefix it serves (uploads, web pages, downloads).
 */
public class ApiServer {

	/** The classes whose Group_Method methods answer API calls: every *Handlers class here. */
	static final List<Class<?>> HANDLERS = new ArrayList<Class<?>>();

	/** Other pages by path prefix (uploads, web pages, downloads). */
	static final Map<String, HttpHandler> PAGES = new LinkedHashMap<String, HttpHandler>();

	private static HttpServer server;

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			Store.load();
			findHandlers();
			InetAddress address = InetAddress.getByName("api.rentals.example");
			server = HttpServer.create(new InetSocketAddress(address, 80), 50);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					dispatch(exchange);
				}
			});
			server.start();
			System.out.println("[api] listening on " + address.getHostAddress() + ":80");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void findHandlers() {
		try {
			File folder = new File(ApiServer.class.getResource("ApiServer.class").toURI())
					.getParentFile();
			String[] names = folder.list();
			Arrays.sort(names);
			for (String name : names) {
				if (name.endsWith("Handlers.class")) {
					Class<?> cls = Class.forName("rentals." + name.replace(".class", ""));
					HANDLERS.add(cls);
					try {
						cls.getMethod("pages", Map.class).invoke(null, PAGES);
					} catch (NoSuchMethodException e) {
						// API methods only
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void dispatch(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.endsWith("/api.aspx")) {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				send(exchange, 200, "application/json; charset=utf-8",
						call(query.get("method"), query.get("params"), query.get("token"))
								.getBytes("UTF-8"));
				return;
			}
			for (Map.Entry<String, HttpHandler> page : PAGES.entrySet()) {
				if (path.startsWith(page.getKey())) {
					page.getValue().handle(exchange);
					return;
				}
			}
			send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** Answers one API call with the JSON text of its reply. */
	static String call(String method, String params, String token) {
		JSONObject request;
		try {
			request = params == null || params.length() == 0 ? new JSONObject()
					: JSON.parseObject(decrypt(params));
			if (request == null) {
				request = new JSONObject();
			}
		} catch (Exception e) {
			return reply(1, "参数错误", null, 0);
		}
		Call call = new Call(request, token);
		Method handler = find(method);
		if (handler == null) {
			return reply(1, "未知的接口：" + method, null, 0);
		}
		try {
			synchronized (Store.class) {
				return ((Call) handler.invoke(null, call)).json();
			}
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Call.Refused) {
				Call.Refused refused = (Call.Refused) e.getCause();
				return reply(refused.status, refused.getMessage(), null, 0);
			}
			e.getCause().printStackTrace();
			return reply(1, "服务器错误", null, 0);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static Method find(String method) {
		if (method == null) {
			return null;
		}
		String name = method.replace('.', '_');
		for (Class<?> cls : HANDLERS) {
			try {
				return cls.getMethod(name, Call.class);
			} catch (NoSuchMethodException e) {
				// not in this class
			}
		}
		return null;
	}

	static String reply(int status, String msg, Object data, int total) {
		JSONObject reply = new JSONObject(true);
		reply.put("status", status);
		reply.put("msg", msg == null ? "" : msg);
		reply.put("data", data);
		reply.put("total", total);
		return JSON.toJSONString(reply);
	}

	static String decrypt(String params) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec("mcar2015".getBytes("UTF-8"))),
				new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(params)), "UTF-8");
	}

	public static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	public static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void send(HttpExchange exchange, int code, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
