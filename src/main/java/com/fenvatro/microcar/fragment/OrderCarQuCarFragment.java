/*
 * Runs the car pick-up screen for one order. It counts down the seconds until pick-up on a
 * background thread and posts each tick to a Handler that updates the timer text. It shows the
 * photo-audit state, counts the order's uploaded car photos from the server, and opens the photo
 * upload screen. It also asks the server for the order's control device, binds SocketService, and
 * sends a confirmed find-car command through it. The countdown thread and onClick share quTime,
 * and the thread and onDestroy share the exit flag.
 */
package com.fenvatro.microcar.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.UploadCarPicturesActivity;
import com.fenvatro.microcar.activity.order.CarOrderDetailActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanGetControlCarRequest;
import com.fenvatro.microcar.request.bean.BeanGetOrderCarPicRequest;
import com.fenvatro.microcar.respon.bean.BeanGetControlCarRespon;
import com.fenvatro.microcar.respon.bean.BeanGetOrderCarPicRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.service.SocketService;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ParseParamUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

/**
 * 取车界面
 * 
 */
public class OrderCarQuCarFragment extends Fragment implements
		View.OnClickListener {
	private TextView tv_jishi, tv_paizhao, paizhao_status;
	private LinearLayout  paizhao_space, search_car;
	private Button bt_backcar;
	/**
	 * A single thread instance per fragment; it is started at most once, from onCreateView.
	 */
	private TimeThread thread = new TimeThread();
	/**
	 * Loop flag for TimeThread. It is cleared by the thread itself when the countdown ends, and by
	 * onDestroy.
	 */
	public  boolean exit = true;
	public boolean isvaild = true;
	public View view;
	private int photoaudit = 0;
	public String quCarTime, huanCarTime, orderNo;
	/**
	 * quTime and huanTime are seconds parsed by turnTimess. quTime is decremented by TimeThread
	 * and read by onClick for the ten-minute window. qcount holds the latest photo count from
	 * either the server or the upload screen.
	 */
	private int quTime, huanTime, qcount;
	/**
	 * Filled only by a successful GetControlCar response, so they are null until then.
	 */
	private String deviceNo, cardNo;
	private SocketService checkSocketService;
	private SocketService.CheckSocketBinder checkSocketBinder;

	/**
	 * The arguments are kept in fields rather than a Bundle, so onSaveInstanceState writes them
	 * out and onCreate reads them back when the system recreates the fragment through the no-arg
	 * constructor.
	 */
	public OrderCarQuCarFragment(String quCarTime, String huanCarTime,
			String orderNo, int photoaudit) {
		this.quCarTime = quCarTime;
		this.huanCarTime = huanCarTime;
		this.orderNo = orderNo;
		this.photoaudit = photoaudit;

	}

	public OrderCarQuCarFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is non-null only on recreation; then the saved values replace whatever the
		// constructor set.
		if (savedInstanceState != null) {
			quCarTime = savedInstanceState.getString("quCarTime");
			huanCarTime = savedInstanceState.getString("huanCarTime");
			orderNo = savedInstanceState.getString("orderNo");
			photoaudit = savedInstanceState.getInt("photoaudit");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("quCarTime", quCarTime);
		outState.putString("huanCarTime", huanCarTime);
		outState.putString("orderNo", orderNo);
		outState.putInt("photoaudit", photoaudit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// turnTimess runs after the inflate and before the timer logic, so both parsed times are
		// ready when the visibility and countdown decisions are made.
		view = inflater.inflate(R.layout.fragment_car_order_quche, null);
		// 取车时间
		quTime = turnTimess(quCarTime);
		// 还车时间
		huanTime = turnTimess(huanCarTime);
		initView();
		initEvent();
		getphotoaudit();
		getOrderCarPic(1);
		// 当取车时间到后
		if (quTime == 0) {
			// turnTimess also returns 0 for a string with an unsupported number of fields, so that
			// input takes this branch too.
			tv_jishi.setText("取车时间已到");
			CarOrderDetailActivity.TimetoGone();
		}
		// A zero return time hides the photo, find-car and return controls and never starts
		// TimeThread. The thread object is created once per fragment and started only once, so a
		// view created again keeps the running countdown.
		if (huanTime == 0) {
			// 当还车时间到后
			tv_jishi.setText("取车时间已到");
			paizhao_space.setVisibility(View.GONE);
			search_car.setVisibility(View.GONE);
			bt_backcar.setVisibility(View.GONE);

		} else {
			if (thread.getState() == Thread.State.NEW) {
				thread.start();
			}
			paizhao_space.setVisibility(View.VISIBLE);
			search_car.setVisibility(View.VISIBLE);
			bt_backcar.setVisibility(View.VISIBLE);

		}
		// 根据订单号获取控车设备
		getControlCar(orderNo);
		
		return view;
	}

	/**
	 * Ticks once a second while quTime is above 1 and sends what=1 with the formatted remaining
	 * time. Otherwise it clears exit and sends what=2 once. A start value of 1 or less therefore
	 * ends the loop on the first pass.
	 */
	public class TimeThread extends Thread {

		@Override
		public void run() {
			while (exit) {
				try {
					Message message = Message.obtain();
					// 取车时间大于1则继续倒计时
					if (quTime > 1) {
						Thread.sleep(1000);
						// The decrement happens before formatting, so from quTime=600 the first
						// message shows 599 seconds as 9分59秒.
						quTime--;
						message.what = 1;
						message.obj = getNormalTime(quTime);
						mHandler.sendMessage(message);
					} else {
						exit = false;
						message.what = 2;
						mHandler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown loop sees this after its current one-second sleep and stops.
		exit = false;
		// unbindService throws if the connection was never bound, for example when GetControlCar
		// failed; that exception is swallowed.
		try {
			getActivity().getApplication().unbindService(
					checkSocketConnection);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Runs on the thread that created the fragment, so TimeThread changes tv_jishi only through
	 * these messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				tv_jishi.setText(msg.obj.toString());
				break;
			case 2:
				tv_jishi.setText("取车时间已到");
				break;
			default:
				break;
			}
		}
	};

	public void initView() {
		tv_jishi = (TextView) view.findViewById(R.id.zuche_jishi);
		paizhao_space = (LinearLayout) view.findViewById(R.id.paizhao_space);
		tv_paizhao = (TextView) view.findViewById(R.id.quche_paizhao);
		paizhao_status = (TextView) view.findViewById(R.id.quche_paizhao_status);
		search_car = (LinearLayout) view.findViewById(R.id.search_car);
		bt_backcar = (Button) view.findViewById(R.id.to_backcar);
	}

	public void initEvent() {
		bt_backcar.setOnClickListener(this);
		search_car.setOnClickListener(this);
		paizhao_space.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Return and find-car are allowed only while 0 ≤ quTime < 600, that is, in the last ten
		// minutes before pick-up. A photo audit in progress (photoaudit 1) also blocks return.
		case R.id.to_backcar:
			// 取车倒计时在600秒内才可以操作
			if (quTime >= 0 && quTime < 600) {
				if(photoaudit == 1){
					ToastUtil.getToast(getActivity()).showToast("取车照片审核中，请耐心等待...");
					return;
				}
					Intent intent = new Intent(getActivity(),
							UploadCarPicturesActivity.class);
					intent.putExtra("tag", 1);
					intent.putExtra("orderNo", orderNo);
					intent.putExtra("UploadType", 1);
					startActivityForResult(intent, 1);
					
				

			} else {
				ToastUtil.getToast(getActivity()).showToast(
						"车辆正在准备中，请等待！取车倒计时剩余10分钟后，再点击！");
			}

			break;
		case R.id.paizhao_space:
			// Unlike return and find-car, the photo upload has no time window and is blocked only
			// by an audit in progress.
			if (photoaudit == 1) {
				ToastUtil.getToast(getActivity()).showToast(
						"取车照片审核中，请耐心等待...");
				return;
			}

			Intent intent = new Intent(getActivity(),
					UploadCarPicturesActivity.class);
			intent.putExtra("tag", 1);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("UploadType", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.search_car:
			if (quTime >= 0 && quTime < 600) {
				if (NetworkUtils.IsConnect(getActivity())) {// 网络是否连接
					// Passes the device and card numbers from GetControlCar, together with a fixed
					// category, content and tag that ParseParamUtil formats into the socket
					// message.
					SendSocket(deviceNo, cardNo, "4115", "1009", "01", "是否执行寻车指令");
				} else {
					ToastUtil.getToast(getActivity()).showToast(
							R.string.no_Wifi);
				}
			} else {
				ToastUtil.getToast(getActivity()).showToast(
						"车辆正在准备中，请等待！取车倒计时剩余10分钟后，再点击！");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 要取得返回数据重写此方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 and result code 1 mark a return from the upload screen started here. A
		// missing "count" extra defaults to -1, which also triggers the eight-photo reminder.
		if (requestCode == 1 && resultCode == 1 && data != null) {
			qcount = data.getIntExtra("count", -1);
			if (qcount < 8) {
				ToastUtil.getToast(getActivity()).showToast("取车前，请完成8个方位的汽车拍照上传！");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * 将时间换成秒
	 */
	public int turnTimess(String time) {
		int mtime = 0;
		// Fields are read right to left as seconds, minutes, hours and days. For example, "01:30"
		// gives 90, "1:02:03" gives 3723, and "1:00:00:05" gives 86405. Any other field count
		// returns 0.
		String times[] = time.split(":");
		switch (times.length) {
		case 2:
			double m = Double.parseDouble(times[0]);
			// When the minute field is zero, only the seconds are used; "00:45" gives 45, the same
			// as the general formula.
			if (m == 0) {
				mtime = Integer.parseInt(times[1]);
			} else {
				mtime = Integer.parseInt(times[0]) * 60
						+ Integer.parseInt(times[1]);
			}
			break;
		case 3:
			mtime = Integer.parseInt(times[0]) * 60 * 60
					+ Integer.parseInt(times[1]) * 60
					+ Integer.parseInt(times[2]);
			break;
		case 4:
			mtime = Integer.parseInt(times[0]) * 24 * 60 * 60
					+ Integer.parseInt(times[1]) * 60 * 60
					+ Integer.parseInt(times[2]) * 60
					+ Integer.parseInt(times[3]);
			break;
		default:
			break;
		}
		return mtime;
	}

	/**
	 * 将秒转换成天小时分钟秒的格式
	 */
	public static String getNormalTime(int value) {
		int tian = 0, shi = 0, feng = 0, miao = 0;
		String time = "";
		// Each branch peels off the largest unit present. For example, 90061 gives 1天1小时1分1秒 and
		// 3725 gives 1小时2分5秒.
		if (value >= 24 * 60 * 60) {
			tian = value / (24 * 60 * 60);
			shi = (value - tian * 24 * 60 * 60) / (60 * 60);
			feng = (value - tian * 24 * 60 * 60 - shi * 60 * 60) / 60;
			miao = value - tian * 24 * 60 * 60 - shi * 60 * 60 - feng * 60;
			time = tian + "天" + shi + "小时" + feng + "分" + miao + "秒";
		} else if (value >= 60 * 60) {
			shi = value / (60 * 60);
			feng = (value - shi * 60 * 60) / 60;
			miao = value - shi * 60 * 60 - feng * 60;
			time = shi + "小时" + feng + "分" + miao + "秒";
		} else if (value >= 60) {
			feng = value / 60;
			miao = value - feng * 60;
			time = feng + "分" + miao + "秒";
		} else if (value < 60) {
			time = value + "秒";
		}

		return time;
	}

	/**
	 * socket发送指令
	 */
	public void SendSocket(final String equipmentId, final String cardId,
			final String category, final String content, final String tag,
			String value) {

		// 弹出询问框
		Dialog dlg = new AlertDialog.Builder(getActivity())
				.setTitle("温馨提示")
				.setMessage(value)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// checkSocketService is assigned only in onServiceConnected. Until
								// the binding from getControlCar completes, nothing is sent.
								if (checkSocketService == null) {
									ToastUtil.getToast(getActivity()).showToast("服务连接异常，请检查设备！");
									return;
								}
								App.showProgressDialog(getActivity());
								// The message is sent before the callback is registered. The reply
								// handler is replaced on every confirm, so only the latest
								// command's callback shows data[1].
								checkSocketService.sendMessage(ParseParamUtil
										.formatMessage(equipmentId, cardId,
												category, content, tag));
								checkSocketService
										.setCallBack(new SocketService.CallBack() {

											@Override
											public void onRead(String data[]) {
												App.dissmissProgressDialog();
												ToastUtil
														.getToast(getActivity())
														.showToast(data[1]);
											}
										});
							}

						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel also clears any progress dialog left open by an earlier confirm
						// that got no reply.
						App.dissmissProgressDialog();
					}
				}).create(); // 创建对话框
		dlg.show();

	};

	/**
	 * 0/1/3 未拍照 已上传审核中 审核不通过
	 */
	private void getphotoaudit() {
		// Sets the initial audit label from the constructor value. Values other than 0, 1 and 3
		// leave the layout's default text, and case 3 falls through to a default that does
		// nothing.
		switch (photoaudit) {
		case 0:
			paizhao_status.setText("未拍照");

			break;
		case 1:
			paizhao_status.setText("已上传审核中");

			break;

		case 3:
			paizhao_status.setText("审核不通过");

		default:
			break;
		}

	}

	/**
	 * 获取订单车辆照片并更新拍照状态
	 */
	private void getOrderCarPic(final int type) {
		BeanGetOrderCarPicRequest orderRequest = new BeanGetOrderCarPicRequest();
		orderRequest.CarOrderNo = orderNo;
		orderRequest.TypeID = type;
		// The type argument is sent as TypeID; onCreateView passes 1. The response only ever
		// advances the label to under review and never clears it.
		HttpUtil.getAppManager().requestData(getActivity(), getActivity(),
				"OrderApi.GetOrderCarPic", orderRequest,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
							if (msg.status == 0) {
								List<BeanGetOrderCarPicRespon> orderRespon = FastJsonUtils.getBeanList(msg.data, BeanGetOrderCarPicRespon.class);
								// qcount holds the number of photo records the server returned for
								// this order and type.
								qcount = orderRespon.size();
								// 判断拍照图片是否已满8张
								if (qcount >= 8) {
									paizhao_status.setText("已上传审核中");
									tv_paizhao.setText("后台审核通过后即可控车");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							// The progress dialog is dismissed whether parsing succeeds or throws.
							App.dissmissProgressDialog();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						App.dissmissProgressDialog();

					}
				});
	}

	/**
	 * 根据订单号获取控车设备
	 */
	private void getControlCar(String orderNum) {
		// Without a login the device is never fetched, so the socket service is never bound and
		// find-car reports a connection error.
		if (App.isLogin(getActivity())) {
			BeanGetControlCarRequest carRequest = new BeanGetControlCarRequest();
			carRequest.CarOrderNo = orderNum;
			HttpUtil.getAppManager().requestData(getActivity(),getActivity(),
					"CarApi.GetControlCar",carRequest, 
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg  = FastJsonUtils.getSingleBean(response, BeanMsg.class);
								if (msg.status == 0) {
									List<BeanGetControlCarRespon> rsp = FastJsonUtils.getBeanList(msg.data, BeanGetControlCarRespon.class);
									// Only the first device in the list is used. An empty list
									// throws here, the catch block handles it, and no binding
									// happens.
									deviceNo = rsp.get(0).DeviceNo;
									cardNo = rsp.get(0).CardNo;
									// The device's IP and port are written to the static Contants
									// fields before the bind, so they are in place by the time
									// SocketService is bound.
									Contants.Ip = rsp.get(0).IP;
									Contants.post = rsp.get(0).Port;
									System.out.println(Contants.Ip + "<===>"
											+ Contants.post);
									Intent bindCheckSocketServiceIntent = new Intent(
											getActivity(), SocketService.class);
									Application application = getActivity().getApplication();
									// The bind goes through the Application context, and onDestroy
									// unbinds through the same context with the same connection
									// object.
									application.bindService(
											bindCheckSocketServiceIntent,
											checkSocketConnection,
											getActivity().BIND_AUTO_CREATE);
								} else {
									ToastUtil.getToast(getActivity())
											.showToast(msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								App.dissmissProgressDialog();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure also dismisses the progress dialog and shows the
							// timeout message.
							App.dissmissProgressDialog();
							ToastUtil.getToast(getActivity()).showToast(
									R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(getActivity()).showToast("请用户登录！");
		}
	}

	/**
	 * Bound from getControlCar's success path; this connection is the only place
	 * checkSocketService is set.
	 */
	private ServiceConnection checkSocketConnection = new ServiceConnection() {
		// Nothing is cleared on disconnect, so checkSocketService keeps its last reference.
		public void onServiceDisconnected(ComponentName name) {

		}

		// The binder starts the socket check before the service reference is taken, so SendSocket
		// can send only after this callback has run.
		public void onServiceConnected(ComponentName name, IBinder service) {
			checkSocketBinder = (SocketService.CheckSocketBinder) service;
			checkSocketBinder.startCheckSokcet();
			checkSocketService = checkSocketBinder.getService();
		}

	};
}
