/*
 * Shows a rating screen for one order. The order number comes from the launching intent, and each
 * resume fetches that order's detail from SpecialCarApi.GetSpecialOrderDetail. The parsed detail
 * is stored in orderRespon and passed through a Handler that fills in the driver photo, name and
 * car text. The cancel_score button sends the RatingBar value to MemberApi.AddComment after a
 * confirmation dialog, using orderRespon.CarID as the target, so confirming does nothing until a
 * detail fetch has succeeded. The customer-service text opens a dialog that places a call.
 */
package com.fenvatro.microcar.activity.careast;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanGetSpecialOrderDetailRequest;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialOrderDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class TaxiOrderScoreActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	/***** 顶部布局 ********/
	private CircularImage iv_customerphoto;
	private TextView tv_customername;
	private TextView tv_carname;
	private TextView tv_customerservice;
	private Button bt_cancel_score;
	private RatingBar score_pl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taxiorder_score);
		// Read before onResume runs, because getSpecialOrderDetail sends it as OrderNo; if the
		// extra is missing, orderNo stays null.
		orderNo = this.getIntent().getStringExtra("orderNo");
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so each return to this screen refetches the
		// order and redraws the driver details.
		getSpecialOrderDetail();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_customerphoto = (CircularImage) findViewById(R.id.score_customer_photo);
		tv_customername = (TextView) findViewById(R.id.score_customer_name);
		tv_carname = (TextView) findViewById(R.id.score_car_name);
		tv_customerservice = (TextView) findViewById(R.id.score_customer_service);
		bt_cancel_score = (Button) findViewById(R.id.cancel_score);
		score_pl = (RatingBar) findViewById(R.id.score_pl);

	}

	@Override
	public void initData() {
		tv_title.setText("评分界面");
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_customerservice.setOnClickListener(this);
		bt_cancel_score.setOnClickListener(this);
	}

	/**
	 * Set only by a detail response with status 0; the submit dialog reads CarID from it and
	 * returns early while it is null.
	 */
	BeanGetSpecialOrderDetailRespon orderRespon;
	private String orderNo;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.score_customer_service:
			dialog();
			break;
		case R.id.cancel_score:
			// A RatingBar reports 0 when no star has been chosen, so the toast blocks submission
			// until the user picks at least one.
			if (score_pl.getRating() == 0) {
				ToastUtil.getToast(context).showToast("请给司机评分！");
				return;
			}

			// Despite the field's name, this button submits the rating rather than cancelling it.
			ScoreSpecialOrder();
			break;
		}
	}

	protected void dialog() {
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("确认联系客服吗？")
				.setMessage("拨打客服电话：5550100200")
				.setPositiveButton("拨打",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The app-wide progress dialog is shown before the number is
								// handed to ACache.CallPhoneForActicity.
								App.showProgressDialog(context);
								dialog.dismiss();
								ACache.CallPhoneForActicity(
										TaxiOrderScoreActivity.this,
										"5550100200");
							}
						})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						App.dissmissProgressDialog();
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * A Handler created with the activity; the detail listener posts the parsed bean to it, so the
	 * view updates run from its message queue.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// In this class, msg.obj is always the BeanGetSpecialOrderDetailRespon posted by
			// getSpecialOrderDetail, because that is the only sender.
			BeanGetSpecialOrderDetailRespon responlist = (BeanGetSpecialOrderDetailRespon) msg.obj;
			ImageLoader.getInstance().displayImage(responlist.SrPhoto,
					iv_customerphoto,
					Contants.getOption(R.drawable.list_automobile)); // 司机头像
			// An empty driver name falls back to the placeholder text "xxx".
			if (!StringUtil.isEmpty(responlist.SrName)) { // 判断司机名
				tv_customername.setText(responlist.SrName.toString());
			} else {
				tv_customername.setText("xxx");
			}
			// Brand and plate are joined with " / "; for example, BrandName "A" and CarNo "B1"
			// display as "A / B1".
			tv_carname.setText(responlist.BrandName.toString() + " / "
					+ responlist.CarNo.toString());// 司机信息
		}
	};

	private void getSpecialOrderDetail() {
		App.showProgressDialog(context);
		BeanGetSpecialOrderDetailRequest bean = new BeanGetSpecialOrderDetailRequest();
		bean.OrderNo = orderNo;
		HttpUtil.getAppManager().requestData(context, context,
				"SpecialCarApi.GetSpecialOrderDetail", bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(response,
									BeanMsg.class);
							// Status 0 means success; any other status shows the server's msg text
							// and leaves the views unchanged.
							if (msg.status == 0) {
								orderRespon = FastJsonUtils.getSingleBean(
										msg.data,
										BeanGetSpecialOrderDetailRespon.class);
								Message message = Message.obtain();
								message.obj = orderRespon;
								handler.sendMessage(message);
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block dismisses the progress dialog even when parsing
							// throws, so the spinner cannot stay on screen.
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
	 * 确认提交评价
	 */
	private void ScoreSpecialOrder() {
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("温馨提示：")
				.setMessage("确认提交评价吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Without a loaded order there is no CarID to target, so confirming is
						// silently ignored; AlertDialog still closes on the button press.
						if (orderRespon == null) {
							return;
						}
						App.showProgressDialog(context);
						Map<String, Object> bean = new HashMap<String, Object>();
						bean.put("Type", 1);
						bean.put("OrderNo", orderNo);
						// The float rating is rounded to an int; for example, 3.5 stars is sent as
						// 4.
						bean.put("Star", Math.round(score_pl.getRating()));
						bean.put("TargetID", orderRespon.CarID);
						// MemberID is taken from the login bean that App keeps for this context.
						bean.put("MemberID", App.getBeanLoginRespon(context).ID);
						HttpUtil.getAppManager().requestData(context, context,
								"MemberApi.AddComment", bean,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											BeanMsg msg = FastJsonUtils
													.getSingleBean(response,
															BeanMsg.class);
											// Status 0 shows a success toast and closes the
											// screen; status 10004 calls RestartLogin; any other
											// status shows the server message and keeps the screen
											// open.
											if (msg.status == 0) {

												ToastUtil.getToast(context)
														.showToast("评论成功！");
												TaxiOrderScoreActivity.this
														.finish();

											} else if (msg.status == 10004) {
												RestartLogin();
											} else {
												ToastUtil.getToast(context)
														.showToast(msg.msg);
											}
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											// This is reached on every parsed or failed response,
											// so the progress dialog shown at confirmation is
											// always cleared; network errors are handled by the
											// error listener below.
											App.dissmissProgressDialog();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										App.dissmissProgressDialog();
									}
								});
					}
				})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling also dismisses the progress dialog before closing the prompt.
						App.dissmissProgressDialog();
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
}
