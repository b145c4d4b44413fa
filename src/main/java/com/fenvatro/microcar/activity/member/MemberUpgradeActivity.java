/*
 * Lets a logged-in member pick a higher membership level and a payment channel, then pays for the
 * upgrade. The level buttons are labelled from the server's level list, and picking one copies
 * that level's price and ID into the shared request object `bean`. Pressing commit creates a
 * recharge order, stores its number in `OrderNo` and asks the server for payment data for the
 * channel in `payid`. WeChat and Alipay are started from those callbacks; a UnionPay transaction
 * number goes through `handler` to the UnionPay control. Alipay results come back through
 * `alipayHandler`, and UnionPay results come back through `onActivityResult`.
 */
package com.fenvatro.microcar.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.WebViewShow;
import com.fenvatro.microcar.alipay.AlipayMethod;
import com.fenvatro.microcar.alipay.Result;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;
import com.fenvatro.microcar.request.bean.BeanSubmitRechargeOrderRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetMemberLevelListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.respon.bean.BeanUnionPayRespon;
import com.fenvatro.microcar.respon.bean.ResponseGetAlipayInfoBean;
import com.fenvatro.microcar.respon.bean.ResponseGetWeiXinInfoBean;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.wxapi.WeiXinPayMethod;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员升级
 */
public class MemberUpgradeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_right_detail;
	private TextView vip_two;
	private TextView vip_three;
	private TextView vip_four;
	private TextView vip_commit;
	private TextView edit_vip_money;

	private TextView rb_vip_yinlian;
	private TextView tv_weixin_pay;
	private TextView tv_zhifubao_pay;
	private TextView tv_yinlian_pay;

	private ImageView iv_weixin_pay;
	private ImageView iv_zhifubao_pay;
	private ImageView iv_yinlian_pay;

	/**
	 * Level list from the server; it stays empty until GetMemberLevelList succeeds, and
	 * changeprice looks up prices in it by name.
	 */
	List<BeanGetMemberLevelListRespon> beanlist = new ArrayList<>();

	/**
	 * ID of the cached logged-in user, sent as the MemberID of the recharge order.
	 */
	private int member_id;
	/**
	 * Current level passed in by the caller; 0 means none was given, and then none of the level
	 * buttons react to clicks.
	 */
	private int level_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberupgrade);
		// Assumes a BeanLoginRespon is cached under "user"; if none is cached, the cast yields
		// null and reading ID throws.
		member_id = ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID;
		level_id = getIntent().getIntExtra("Level_id", 0);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
		vip_two = (TextView) findViewById(R.id.vip_two);
		vip_three = (TextView) findViewById(R.id.vip_three);
		vip_four = (TextView) findViewById(R.id.vip_four);

		vip_commit = (TextView) findViewById(R.id.vip_commit);
		edit_vip_money = (TextView) findViewById(R.id.edit_vip_money);

		tv_weixin_pay = (TextView) findViewById(R.id.pay_weixin);
		tv_zhifubao_pay = (TextView) findViewById(R.id.pay_zhifubao);
		tv_yinlian_pay = (TextView) findViewById(R.id.pay_yinlian);

		iv_weixin_pay = (ImageView) findViewById(R.id.pay_weixin_choose);
		iv_zhifubao_pay = (ImageView) findViewById(R.id.pay_zhifubao_choose);
		iv_yinlian_pay = (ImageView) findViewById(R.id.pay_yinlian_choose);
	}

	@Override
	public void initData() {

		tv_title.setText("会员升级");
		tv_right_detail.setText("会员特权");

		// The request is asynchronous, so the button labels are filled in later, after the greying
		// below has already been applied.
		GetMemberLevelList();
		// Greys out the levels at or below the current one, e.g. level 3 greys both vip_two and
		// vip_three so only vip_four stays coloured.
		if (level_id != 0) {
			switch (level_id) {
			case 2:
				vip_two.setTextColor(Color.parseColor("#000000"));
				vip_two.setBackgroundResource(R.color.gray_line);
				break;
			case 3:
				vip_two.setTextColor(Color.parseColor("#000000"));
				vip_two.setBackgroundResource(R.color.gray_line);

				vip_three.setTextColor(Color.parseColor("#000000"));
				vip_three.setBackgroundResource(R.color.gray_line);
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void initEvent() {
		tv_right_detail.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		vip_two.setOnClickListener(this);
		vip_three.setOnClickListener(this);
		vip_four.setOnClickListener(this);
		vip_commit.setOnClickListener(this);
		tv_weixin_pay.setOnClickListener(this);
		tv_zhifubao_pay.setOnClickListener(this);
		tv_yinlian_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.tv_right_detail:
			Intent intent = new Intent(context, WebViewShow.class);
			intent.putExtra("title", "会员特权");
			intent.putExtra("url", ACache.Authority_Url);
			startActivity(intent);
			break;
		case R.id.vip_two:

			// Only a level-1 member can pick vip_two; for levels 2 and 3 the click does nothing.
			if (level_id != 0) {
				switch (level_id) {
				case 1:
					vip_two.setBackgroundResource(R.color.color_ft4);
					vip_three.setBackgroundResource(R.color.color_ft5);
					vip_four.setBackgroundResource(R.color.color_ft5);
					changeprice(vip_two);
					break;
				case 2:
					break;
				case 3:
					break;
				}

			}
			break;

		case R.id.vip_three:

			if (level_id != 0) {
				switch (level_id) {
				case 1:
					vip_three.setBackgroundResource(R.color.color_ft4);
					vip_two.setBackgroundResource(R.color.color_ft5);
					vip_four.setBackgroundResource(R.color.color_ft5);
					// For level 1 this falls into the level-2 block, which sets the same highlight
					// and calls changeprice again, so the end state matches a single pass.
					changeprice(vip_three);
					// falls through
				case 2:
					vip_three.setBackgroundResource(R.color.color_ft4);
					vip_four.setBackgroundResource(R.color.color_ft5);
					changeprice(vip_three);
					break;
				case 3:
					break;
				}

			}
			break;

		case R.id.vip_four:

			// vip_four is selectable from any level 1 to 3; any other level leaves the click
			// without effect.
			if (level_id != 0) {
				switch (level_id) {
				case 1:
					vip_four.setBackgroundResource(R.color.color_ft4);
					vip_two.setBackgroundResource(R.color.color_ft5);
					vip_three.setBackgroundResource(R.color.color_ft5);
					changeprice(vip_four);
					break;
				case 2:
					vip_four.setBackgroundResource(R.color.color_ft4);
					vip_three.setBackgroundResource(R.color.color_ft5);
					changeprice(vip_four);
					break;
				case 3:
					vip_four.setBackgroundResource(R.color.color_ft4);
					changeprice(vip_four);
					break;
				}

			}
			break;
		case R.id.pay_weixin:
			iv_weixin_pay.setVisibility(View.VISIBLE);
			// Records the channel for GetUnionpayInfo: 1 WeChat, 2 Alipay, 3 UnionPay.
			payid = 1;
			iv_zhifubao_pay.setVisibility(View.GONE);
			iv_yinlian_pay.setVisibility(View.GONE);
			break;

		case R.id.pay_zhifubao:
			iv_weixin_pay.setVisibility(View.GONE);
			iv_zhifubao_pay.setVisibility(View.VISIBLE);
			payid = 2;
			iv_yinlian_pay.setVisibility(View.GONE);
			break;

		case R.id.pay_yinlian:
			iv_weixin_pay.setVisibility(View.GONE);
			iv_zhifubao_pay.setVisibility(View.GONE);
			iv_yinlian_pay.setVisibility(View.VISIBLE);
			payid = 3;
			break;
		case R.id.vip_commit:
			if (App.isLogin(context)) {

				// Money is set only by changeprice, so a null Money means no level was picked yet.
				// When Money is set but payid is still 0, the order is still submitted, and the
				// missing channel is reported later by GetUnionpayInfo's default branch.
				if (bean.Money == null || (bean.Money.equals("") && bean.LevelID == 0 && payid == 0)) {
					ToastUtil.getToast(context).showToast("请选择要升级的会员等级");
				} else {
					SubmitRechargeOrder();
				}

			} else {
				openActivity(LoginActivity.class);
			}

			break;

		default:
			break;
		}
	}

	// 获取会员等级
	public void GetMemberLevelList() {
		// Shows the progress dialog; both the success path (in finally) and the error path dismiss
		// it.
		App.showProgressDialog(context);
		HttpUtil.getAppManager().requestData(context, context, "MemberApi.GetMemberLevelList", null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
							if (msg.status == 0) {
								beanlist = FastJsonUtils.getBeanList(msg.data, BeanGetMemberLevelListRespon.class);
								// Entry 0 is never shown; entries 1, 2 and 3 label vip_two,
								// vip_three and vip_four, and any entries past index 3 are
								// ignored. These labels must equal the Name values, because
								// changeprice matches on the button text.
								for (int i = 0; i < beanlist.size(); i++) {
									if (i == 1) {
										vip_two.setText(beanlist.get(i).Name);
									}
									if (i == 2) {
										vip_three.setText(beanlist.get(i).Name);
									}
									if (i == 3) {
										vip_four.setText(beanlist.get(i).Name);
									}
								}
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {

							e.printStackTrace();
						} finally {
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						App.dissmissProgressDialog();
						ToastUtil.getToast(context).showToast(R.string.time_out_error);
					}
				});

	}

	// 生成充值订单
	private BeanSubmitRechargeOrderRequest bean = new BeanSubmitRechargeOrderRequest();

	/**
	 * Sends the shared `bean`, which changeprice has filled with LevelID and Money, after stamping
	 * it with the member ID.
	 */
	public void SubmitRechargeOrder() {
		App.showProgressDialog(context);
		bean.MemberID = member_id;
		HttpUtil.getAppManager().requestData(context, context, "OrderApi.SubmitRechargeOrder", bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							System.out.println(response);
							BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
							if (msg.status == 0) {
								// The order number must be stored before GetUnionpayInfo runs,
								// because that method reads it from this field.
								OrderNo = FastJsonUtils.getSingleBean(msg.data, String.class);
								GetUnionpayInfo();
							} else if (msg.status == 10004) {
								// Status 10004 is handled by RestartLogin instead of a toast.
								RestartLogin();
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {

							e.printStackTrace();
						} finally {
							// Dismisses the dialog as soon as this response is handled, even
							// though the payment-info request started just above is still pending.
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						App.dissmissProgressDialog();
						ToastUtil.getToast(context).showToast(R.string.time_out_error);
					}
				});

	}

	/**
	 * 按所选支付方式获取支付信息
	 */
	public void GetUnionpayInfo() {
		// Builds the payment-info request from the stored OrderNo and the selected level's Money,
		// then sends it to the endpoint for the channel in `payid`.
		BeanPayInfoRequest beans = new BeanPayInfoRequest();
		beans.OrderNo = OrderNo;
		beans.OrderPrice = bean.Money;
		beans.OrderType = 4;
		switch (payid) {
		case 1:
			HttpUtil.getAppManager().requestData(this, context, "PaymentApi.GetWeixinInfo", beans,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							App.dissmissProgressDialog();
							// Unlike the UnionPay branch, the WeChat and Alipay branches parse
							// without a try block, so a malformed response throws out of the
							// listener.
							BaseBean<ResponseGetWeiXinInfoBean> bean = JSON.parseObject(response,
									new TypeReference<BaseBean<ResponseGetWeiXinInfoBean>>() {
									});
							if (bean.status == 0) {
								WeiXinPayMethod.pay(MemberUpgradeActivity.this, bean.data);

							} else {
								ToastUtil.getToast(context).showToast(bean.msg);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(R.string.time_out_error);
						}
					});
			break;
		case 2:

			HttpUtil.getAppManager().requestData(this, context, "PaymentApi.GetAlipayInfo", beans,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d("LDW", response);
							App.dissmissProgressDialog();
							BaseBean<ResponseGetAlipayInfoBean> bean = JSON.parseObject(response,
									new TypeReference<BaseBean<ResponseGetAlipayInfoBean>>() {
									});
							if (bean.status == 0) {
								// The Alipay result is delivered to alipayHandler rather than
								// returned here.
								AlipayMethod.payMethiod(bean.data, alipayHandler, MemberUpgradeActivity.this);

							} else {
								ToastUtil.getToast(context).showToast(bean.msg);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(R.string.time_out_error);
						}
					});

			break;
		case 3:

			HttpUtil.getAppManager().requestData(context, context, "PaymentApi.GetUnionpayInfo", beans,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
								if (msg.status == 0) {
									BeanUnionPayRespon resp = FastJsonUtils.getSingleBean(msg.data,
											BeanUnionPayRespon.class);
									Message message = Message.obtain();
									// The trimmed transaction number is passed through `handler`,
									// which launches the UnionPay control.
									message.obj = resp.tn.trim();
									handler.sendMessage(message);
								} else {
									ToastUtil.getToast(context).showToast(msg.msg);
								}
							} catch (Exception e) {

								e.printStackTrace();
							} finally {
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(R.string.time_out_error);
						}
					});
			break;

		default:
			// Reached when `payid` is still 0; by this point the recharge order has already been
			// created.
			ToastUtil.getToast(context).showToast("请选择支付方式");
			break;
		}

	}

	/**
	 * 0 until a payment option is tapped; onClick sets it to 1, 2 or 3.
	 */
	private int payid = 0;

	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPayByJAR.
	 */
	private String serverMode = "00";
	/**
	 * 用银联流水号启动银联支付控件
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UPPayAssistEx.startPayByJAR(MemberUpgradeActivity.this, PayActivity.class, null, null, msg.obj.toString(),
					serverMode);
		}
	};

	/**
	 * 切换升级费用
	 * 
	 * @param view
	 */
	public void changeprice(TextView view) {
		// Finds the level whose Name equals the button text, shows its price, and copies its
		// LevelID and Money into the order request. E.g. if entry 2 is named like vip_three's
		// label, Money becomes entry 2's Money.
		String str = view.getText().toString().trim();
		if (beanlist != null && beanlist.size() > 0) {
			for (int i = 0; i < beanlist.size(); i++) {
				BeanGetMemberLevelListRespon entity = beanlist.get(i);
				String name = entity.Name;
				// The loop does not stop at the first match, so if two entries share a name, the
				// later one wins.
				if (str.equals(name)) {
					edit_vip_money.setText(entity.Money);
					// LevelID is parsed with Integer.valueOf, so a non-numeric value throws
					// NumberFormatException.
					bean.LevelID = Integer.valueOf(entity.LevelID);
					bean.Money = entity.Money;
				}
			}

		} else {
			// An empty list here usually means GetMemberLevelList failed or has not answered yet.
			ToastUtil.getToast(context).showToast("数据异常，重新加载");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result without data cannot carry "pay_result", so it is ignored.
		if (data == null) {
			return;
		}

		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = " 支付成功！ ";

		} else if (str.equalsIgnoreCase("fail")) {
			msg = " 支付失败！ ";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = " 你已取消了本次订单的支付！ ";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		// On success the activity finishes right after the dialog is shown, without waiting for
		// the user to confirm.
		if (msg.equals(" 支付成功！ ")) {
			finish();
		}
	}

	/**
	 * Filled by SubmitRechargeOrder and read by GetUnionpayInfo; it stays "" until an order is
	 * created.
	 */
	private String OrderNo = "";

	/**
	 * Receives Alipay results sent by AlipayMethod.payMethiod: what 1 carries the raw result
	 * string and what 2 carries a check result.
	 */
	private Handler alipayHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Result parses the raw Alipay string; only resultStatus is used to pick the
				// dialog.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("支付结果通知");
					builder.setMessage("支付成功");
					builder.setInverseBackgroundForced(true);
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					builder.create().show();
					// finish is called right after show, so the dialog's own finish call in its
					// button is a second request to finish.
					finish();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {

						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("支付结果通知");
						builder.setMessage("支付结果确认中");
						builder.setInverseBackgroundForced(true);
						builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();


					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("支付结果通知");
						builder.setMessage("支付失败");
						builder.setInverseBackgroundForced(true);
						builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				}
				break;


			case 2:
				// Shows whatever check result was placed in msg.obj.
				Toast.makeText(MemberUpgradeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};
}
