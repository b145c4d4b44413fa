package rentals;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;

/**
 * Stand-in for the car-control socket server (Contants.Ip / Contants.post: socket.rentals.example,
 * port 7000), which passes the app's commands on to the cars' devices. It listens on the address
 * the hosts file gives socket.rentals.example. Each command is one line made by
 * ParseParamUtil.formatMessage: "$$device#card#category#content#tag". The device's state (doors,
 * engine, trunk, fuel line, guard, card) is kept in the store's "carControl" table, one row a
 * device; the reply is one line: "$$" and the Base64 of "device#message#category#content", which
 * the app reads back with ParseParamUtil.BaseDecode and forMatSplit("#").
 */
public class CarSocketServer {

	private static ServerSocket server;

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			InetAddress address = InetAddress.getByName("socket.rentals.example");
			server = new ServerSocket();
			server.bind(new InetSocketAddress(address, 7000), 50);
			System.out.println("[socket] listening on " + address.getHostAddress() + ":7000");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket client = server.accept();
						Thread serve = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(client);
							}
						});
						serve.setDaemon(true);
						serve.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	static void serve(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(),
					"UTF-8"));
			OutputStream out = client.getOutputStream();
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() == 0) {
					continue;
				}
				String reply;
				synchronized (Store.class) {
					reply = command(line.trim());
				}
				out.write(("$$" + Base64.getEncoder().encodeToString(reply.getBytes("UTF-8"))
						+ "\r\n").getBytes("UTF-8"));
				out.flush();
			}
		} catch (IOException e) {
			// the app closed the connection
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Carries out one command line and answers "device#message#category#content". */
	static String command(String line) {
		String[] part = (line.startsWith("$$") ? line.substring(2) : line).split("#", -1);
		if (part.length < 5) {
			return "#指令格式错误";
		}
		String device = part[0], card = part[1], category = part[2], content = part[3];
		String tail = "#" + category + "#" + content;
		JSONObject car = device(device);
		if (car == null) {
			return device + "#设备不在线" + tail;
		}
		if ("9966".equals(category)) {
			if (!card.equals(car.getString("CardNo"))) {
				return device + "#会员卡号不符" + tail;
			}
			boolean grant = "1001".equals(content);
			car.put("CardAuthorized", grant);
			return device + (grant ? "#会员卡授权成功" : "#已取消会员卡授权") + tail;
		}
		if (!"4115".equals(category)) {
			return device + "#未知指令" + tail;
		}
		String message;
		if ("1001".equals(content)) {
			car.put("OilCut", true);
			car.put("EngineOn", false);
			message = "车辆断油成功";
		} else if ("1002".equals(content)) {
			car.put("OilCut", false);
			message = "恢复油路成功";
		} else if ("1003".equals(content)) {
			car.put("DoorLocked", false);
			message = "开门成功";
		} else if ("1004".equals(content)) {
			car.put("DoorLocked", true);
			message = "锁门成功";
		} else if ("1005".equals(content)) {
			car.put("Guarded", true);
			message = "设防成功";
		} else if ("1006".equals(content)) {
			car.put("Guarded", false);
			message = "解除防盗成功";
		} else if ("1007".equals(content)) {
			car.put("TrunkOpen", false);
			message = "关尾箱成功";
		} else if ("1008".equals(content)) {
			car.put("TrunkOpen", true);
			message = "开尾箱成功";
		} else if ("1009".equals(content)) {
			message = "寻车成功，车辆鸣笛闪灯";
		} else if ("1010".equals(content)) {
			car.put("EngineOn", false);
			message = "熄火成功";
		} else if ("1011".equals(content)) {
			if (car.getBooleanValue("OilCut")) {
				message = "油路已断开，无法启动";
			} else {
				car.put("EngineOn", true);
				message = "启动成功";
			}
		} else {
			message = "未知指令";
		}
		return device + "#" + message + tail;
	}

	/** The device's state row, or null when no car carries the device. */
	static JSONObject device(String device) {
		for (JSONObject row : Store.table("carControl")) {
			if (device.equals(row.getString("DeviceNo"))) {
				return row;
			}
		}
		return null;
	}
}
