/*
 * Keeps one TCP connection to the control server and exchanges text lines with it. Binding returns
 * CheckSocketBinder, whose startCheckSokcet starts one background thread running checkSocket. That
 * loop connects, publishes the socket and reads lines until the server closes, then clears the
 * socket, waits 3 seconds and retries until onDestroy clears running. read decodes each line,
 * splits it on "#" and posts it to the main thread for the callback. sendMessage writes on a
 * separate single thread, so commands go out in call order.
 */
package com.fenvatro.microcar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.utils.LogUtil;
import com.fenvatro.microcar.utils.ParseParamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 控车socket服务：与控车服务器（Contants.Ip / Contants.post）保持一条TCP连接，
 * 发送控车指令，把服务器回的每一行解码拆分后交给回调（在主线程）
 */
public class SocketService extends Service {

	/** 连上服务器后才有值；断开后为null */
	public Socket socket;
	/**
	 * Set by the bound client; replies that arrive while it is null are dropped.
	 */
	private CallBack callBack;
	private boolean running;
	private final CheckSocketBinder binder = new CheckSocketBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	/** 收到服务器回复时调用，param 为按 "#" 拆开的回复 */
	public interface CallBack {
		void onRead(String[] param);
	}

	public class CheckSocketBinder extends Binder {

		/** 开始连接服务器，断开后每隔三秒重连，直到服务解绑 */
		public void startCheckSokcet() {
			// A second call returns at once, so only one reconnect loop runs.
			if (running) {
				return;
			}
			running = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkSocket();
				}
			}).start();
		}

		public SocketService getService() {
			return SocketService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/** 发送一条指令（ParseParamUtil.formatMessage 生成的一行） */
	public void sendMessage(final String message) {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// When not connected, socket is null; the resulting exception is caught and
					// logged, and the message is dropped, not queued.
					OutputStream out = socket.getOutputStream();
					out.write(message.getBytes("UTF-8"));
					out.flush();
				} catch (Exception e) {
					LogUtil.i("socket", "发送失败：" + e);
				}
			}
		});
	}

	private void checkSocket() {
		while (running) {
			Socket s = new Socket();
			try {
				// Contants.Ip 可能带着 "http://"，连接只用主机名
				String host = Contants.Ip.substring(Contants.Ip.indexOf("://") < 0 ? 0
						: Contants.Ip.indexOf("://") + 3);
				// Waits at most 10 seconds; a failed connect goes through the catch and is retried
				// after the pause.
				s.connect(new InetSocketAddress(host, Contants.post), 10000);
				// Published only after connect succeeds, so sendMessage never writes to an
				// unconnected socket.
				socket = s;
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						s.getInputStream(), "UTF-8"));
				String line;
				// readLine returns null when the server closes the connection, which ends this
				// session.
				while ((line = reader.readLine()) != null) {
					read(line);
				}
			} catch (IOException e) {
				LogUtil.i("socket", "连接断开：" + e);
			} finally {
				// Cleared before closing, so new sends fail at once instead of writing to a
				// closing socket.
				socket = null;
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				// An interrupt during the pause ends the loop.
				return;
			}
		}
	}

	private void read(String line) {
		// Decoding and splitting run on the reader thread; only the callback runs on the main
		// thread.
		final String[] param = ParseParamUtil.forMatSplit(ParseParamUtil.BaseDecode(line), "#");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the post runs, since the callback may have changed in between.
				if (callBack != null) {
					callBack.onRead(param);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		running = false;
		Socket s = socket;
		if (s != null) {
			try {
				// Closing unblocks the reader with an IOException; the loop then sees running as
				// false after its pause and exits.
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Queued sends still run, but a later sendMessage call is rejected by the executor.
		sender.shutdown();
		super.onDestroy();
	}
}
