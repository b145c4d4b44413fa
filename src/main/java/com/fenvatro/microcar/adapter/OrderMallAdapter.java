/*
 * Binds each mall order to a list row with its number, a status label and up to three action
 * buttons (left, center, right), plus a nested ListView of the order's goods filled by
 * OrderMallAdapterItem. In getView the order status picks which buttons show and what they say.
 * The three click listeners then switch on the same status again, so a status's label and its
 * action must be changed together. An action either opens another screen through
 * startActivityForResult on the held Activity, or posts a request through HttpUtil. When the
 * parsed reply has status 0, most requests call reflesh.reData so the owner can reload. setData
 * must run before the list is shown, because it supplies both the orders and the Context used for
 * inflating, toasts and dialogs.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.order.AddGoodsComment;
import com.fenvatro.microcar.activity.order.AllOrderPayChoose;
import com.fenvatro.microcar.activity.order.ApplyOrderReturn;
import com.fenvatro.microcar.activity.order.GetMallOrderDetailsInfo;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.myinterface.Reflesh;
import com.fenvatro.microcar.request.bean.BeanAddMallRemindSendRequest;
import com.fenvatro.microcar.request.bean.BeanCancelMallOrderRequest;
import com.fenvatro.microcar.request.bean.BeanConfirmMallGoodsRequest;
import com.fenvatro.microcar.request.bean.BeanDeleteMallOrderRequest;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderListRespon;
import com.fenvatro.microcar.utils.HttpUtil;

import java.util.List;

/**
 * Holds two references that need not be the same object: the Activity from the constructor, used
 * to start screens for a result, and the Context from setData, used for inflating, toasts and
 * dialogs.
 */
public class OrderMallAdapter extends MyBaseAdapter<BeanGetMallOrderListRespon> {

	/**
	 * Replaced by a new goods adapter on every getView call, so it only refers to the last row
	 * bound.
	 */
	private OrderMallAdapterItem adapter;
	/**
	 * Callback through which a successful cancel, delete or confirm asks the owner to reload; each
	 * action passes its own pair of int arguments.
	 */
	private Reflesh reflesh;
	private Activity activity;
	/**
	 * Shared by several click handlers; each handler overwrites it before starting its screen, so
	 * it carries nothing from one click to the next.
	 */
	private Intent intent;

	/**
	 * The context field stays unset until setData runs.
	 */
	public OrderMallAdapter(Activity context, Reflesh reflesh) {
		this.activity = context;
		this.reflesh = reflesh;

	}

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {
		ViewHolder holder;
		if (conertView == null) {
			conertView = LayoutInflater.from(context).inflate(
					R.layout.activity_order_mall_item, null);
			holder = new ViewHolder();
			holder.lv_list = (ListView) conertView.findViewById(R.id.lv_list);
			holder.tv_orderNo = (TextView) conertView
					.findViewById(R.id.tv_orderNo);
			holder.tv_status = (TextView) conertView
					.findViewById(R.id.tv_status);
			holder.tv_center = (TextView) conertView
					.findViewById(R.id.tv_center);
			holder.tv_left = (TextView) conertView.findViewById(R.id.tv_left);
			holder.tv_right = (TextView) conertView
					.findViewById(R.id.tv_right);
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		holder.tv_orderNo.setText("订单编号："+list.get(position).OrderNo);
		// 10：待付款
		// 20：待发货
		// 30：待收货
		// 40：已完成
		// 50：申请退款
		// 51：同意退款
		// 52：已退款
		// 60：已取消
		// 70：已完成
		switch (list.get(position).OrderStatus) {
		case 10:
			holder.tv_status.setText("待付款");
			holder.tv_left.setVisibility(View.INVISIBLE);
			holder.tv_center.setVisibility(View.VISIBLE);
			holder.tv_right.setVisibility(View.VISIBLE);
			holder.tv_center.setText("取消订单");
			holder.tv_right.setText("付款");
			break;
		case 20:
			holder.tv_status.setText("待发货");
			
			holder.tv_left.setVisibility(View.INVISIBLE);
			holder.tv_center.setVisibility(View.VISIBLE);
			holder.tv_right.setVisibility(View.VISIBLE);
			holder.tv_center.setText("提醒发货");
			holder.tv_right.setText("退款");
			break;
		// All three buttons are made visible here, because a reused row may come from a status
		// that hid them.
		case 30: {
			holder.tv_status.setText("待收货");
			holder.tv_right.setVisibility(View.VISIBLE);
			holder.tv_center.setVisibility(View.VISIBLE);
			holder.tv_left.setVisibility(View.VISIBLE);
			holder.tv_center.setText("查看详情");
			holder.tv_right.setText("确认收货");
			holder.tv_left.setText("申请退款");
		}
			break;
		case 40: {
			holder.tv_status.setText("已完成 ");
			holder.tv_right.setVisibility(View.VISIBLE);
			holder.tv_center.setVisibility(View.VISIBLE);
			holder.tv_left.setVisibility(View.VISIBLE);
			holder.tv_center.setText("删除");
			// The first unreviewed detail shows "评价" and ends the loop, so the button is hidden
			// only when every detail has IsComment 1. With no details the loop doesn't run, and
			// tv_right stays visible as set above.
			for (int i = 0; i < list.get(position).MallOrderDetail.size(); i++) {
				if (list.get(position).MallOrderDetail.get(i).IsComment == 1) {
					holder.tv_right.setVisibility(View.GONE);
				}
				else {
					holder.tv_right.setVisibility(View.VISIBLE);
					holder.tv_right.setText("评价");
					break;
				}
			}

			holder.tv_left.setText("查看详情");
		}
			break;
		case 50:
			holder.tv_status.setText("申请退款");

			holder.tv_center.setVisibility(View.GONE);
			holder.tv_left.setVisibility(View.GONE);
			holder.tv_right.setVisibility(View.GONE);
			break;
		case 51:
			holder.tv_status.setText("同意退款");

			holder.tv_center.setVisibility(View.GONE);
			holder.tv_left.setVisibility(View.GONE);
			holder.tv_right.setVisibility(View.GONE);
			break;
		case 52:
			holder.tv_status.setText("已退款");

			holder.tv_center.setVisibility(View.GONE);
			holder.tv_left.setVisibility(View.GONE);
			holder.tv_right.setVisibility(View.GONE);
			break;
		case 60:
			holder.tv_status.setText("已取消");

			holder.tv_center.setVisibility(View.INVISIBLE);
			holder.tv_left.setVisibility(View.INVISIBLE);
			holder.tv_right.setVisibility(View.VISIBLE);
			holder.tv_right.setText("删除");
			break;
		case 70:
			holder.tv_status.setText("已完成");

			holder.tv_center.setVisibility(View.INVISIBLE);
			holder.tv_left.setVisibility(View.INVISIBLE);
			holder.tv_right.setVisibility(View.VISIBLE);
			holder.tv_right.setText("删除");
			break;
		}
		// The action is picked at click time from the order now at the captured position: 10
		// cancels, 20 sends a delivery reminder, 30 opens details and 40 deletes.
		holder.tv_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (list.get(position).OrderStatus) {
				case 10: {
					// The neutral button only dismisses, and the negative button labelled confirm
					// does the work. The request is sent and the dialog dismissed without waiting
					// for the reply.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("温馨提示：");
					builder.setMessage("确定取消订单吗？");
					builder.setInverseBackgroundForced(true);

					builder.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

								}

							});
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BeanCancelMallOrderRequest beanCancelMallOrderRequest = new BeanCancelMallOrderRequest();
									beanCancelMallOrderRequest.MallOrderNo = list
											.get(position).OrderNo;
									// Only a success listener is passed; reflesh gets (1, 0) when
									// the parsed status is 0, and any other status does nothing
									// here.
									HttpUtil.getAppManager().requestData(
											context,
											context,
											"OrderApi.CancelMallOrder",
											beanCancelMallOrderRequest,
											new Response.Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													BaseBean<String> bean = JSON
															.parseObject(
																	response,
																	new TypeReference<BaseBean<String>>() {
																	});
													if (bean.status == 0) {
														reflesh.reData(1, 0);
													}
												}
											}, null);
									dialog.dismiss();

								}

							});

					builder.create().show();
				}
					break;
				case 20: {
					BeanAddMallRemindSendRequest beanAddMallRemindSendRequest = new BeanAddMallRemindSendRequest();
					beanAddMallRemindSendRequest.OrderNo = list.get(position).OrderNo;
					// Unlike the other requests, this one shows both outcomes to the user: a fixed
					// success toast on status 0, otherwise the server's msg.
					HttpUtil.getAppManager().requestData(context, context, "OrderApi.AddMallRemindSend", beanAddMallRemindSendRequest,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									BaseBean<String> addMallRemindSend = JSON.parseObject(response,
											new TypeReference<BaseBean<String>>() {
											});
									if (addMallRemindSend.status == 0) {
										Toast.makeText(context, "提醒成功", Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(context, addMallRemindSend.msg, Toast.LENGTH_LONG).show();
									}
								}
							}, null);
				}
					break;
				case 30:
				{
					// Request code 3 is also used for the refund screens, so result handling sees
					// the same code for all of them.
					intent = new Intent(context,GetMallOrderDetailsInfo.class);
					// The whole order object goes into the extra, so its type must be storable in
					// an Intent (Serializable or Parcelable).
					intent.putExtra("bean", list.get(position));
					activity.startActivityForResult(intent, 3);
				}
					break;
				case 40: {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("温馨提示：");
					builder.setMessage("确定删除订单吗？");
					builder.setInverseBackgroundForced(true);

					builder.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

								}

							});
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BeanDeleteMallOrderRequest beanDeleteMallOrderRequest = new BeanDeleteMallOrderRequest();
									beanDeleteMallOrderRequest.MallOrderNo = list
											.get(position).OrderNo;
									HttpUtil.getAppManager().requestData(
											context,
											context,
											"OrderApi.DeleteMallOrder",
											beanDeleteMallOrderRequest,
											new Response.Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													BaseBean<String> bean = JSON
															.parseObject(
																	response,
																	new TypeReference<BaseBean<String>>() {
																	});
													if (bean.status == 0) {
														// Deleting a completed order from the center button
														// reloads with (4, 0); deleting a cancelled or
														// finished order from the right button uses (0, 0).
														reflesh.reData(4, 0);
													}
												}
											}, null);
									dialog.dismiss();

								}

							});

					builder.create().show();

				}
				}
			}
		});
		// Left button: status 30 opens the refund request and 40 opens details; both pass the
		// order and use request code 3.
		holder.tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (list.get(position).OrderStatus) {
				case 30:
				{
					intent = new Intent(context,ApplyOrderReturn.class);
					intent.putExtra("bean", list.get(position));
					activity.startActivityForResult(intent, 3);
				}
					break;
				case 40:
				{
					intent = new Intent(context,GetMallOrderDetailsInfo.class);
					intent.putExtra("bean", list.get(position));
					activity.startActivityForResult(intent, 3);
				}
					break;
				case 50:
				{
					// This local Intent hides the field, carries no order extra and is started
					// from the Context rather than the Activity, so no result comes back.
					Intent intent = new Intent(context,ApplyOrderReturn.class);
					context.startActivity(intent);
				}
					break;
				
				}
			}
		});
		// Right button: 10 pays, 20 asks for a refund, 30 confirms receipt, 40 leaves a review,
		// and 60 and 70 delete the order.
		holder.tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (list.get(position).OrderStatus) {
				case 10: {
					// The price travels as the decimal string of TotalMoney, together with the
					// order number and the fixed type and status values below; the pay screen
					// answers under request code 1.
					BeanPayInfoRequest requestpayInfo = new BeanPayInfoRequest();
					requestpayInfo.OrderNo = list.get(position).OrderNo;
					requestpayInfo.OrderPrice = String.valueOf(list
							.get(position).TotalMoney);
					requestpayInfo.OrderType = 2;
					Intent intent = new Intent(context,
							AllOrderPayChoose.class);
					intent.putExtra("status", 10010);
					intent.putExtra("requestpayInfo", requestpayInfo);
					activity.startActivityForResult(intent, 1);
				}
					break;

				case 20: {
					Intent intent = new Intent(context,ApplyOrderReturn.class);
					intent.putExtra("bean", list.get(position));
					activity.startActivityForResult(intent, 3);
				}
					break;
				case 30:
				{
					BeanConfirmMallGoodsRequest beanConfirmMallGoodsRequest = new BeanConfirmMallGoodsRequest();
					beanConfirmMallGoodsRequest.MallOrderNo = list.get(position).OrderNo;
					// Receipt is confirmed straight away with no dialog; a status 0 reply reloads
					// with (4, 0).
					HttpUtil.getAppManager().requestData(context, context, "OrderApi.ConfirmMallGoods", beanConfirmMallGoodsRequest, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							BaseBean<String> bean = JSON.parseObject(response,
									new TypeReference<BaseBean<String>>() {
									});
							if(bean.status==0)
							{
								reflesh.reData(4, 0);
							}
						}
					}, null);
				}
					break;
				case 40:
				{
					// For status 40 this button is only visible while some detail is unreviewed or
					// the order has no details; the extra key is the order type's class name.
					Intent intent = new Intent(context,AddGoodsComment.class);
					intent.putExtra("BeanGetMallOrderListRespon", list.get(position));
					activity.startActivityForResult(intent, 1);
				}
					break;
				case 60:
				{
					// The 60 and 70 cases show the same dialog and send the same delete request,
					// so keep them in step.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("温馨提示：");
					builder.setMessage("确定删除订单吗？");
					builder.setInverseBackgroundForced(true);

					builder.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

								}

							});
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BeanDeleteMallOrderRequest beanDeleteMallOrderRequest = new BeanDeleteMallOrderRequest();
									beanDeleteMallOrderRequest.MallOrderNo = list
											.get(position).OrderNo;
									HttpUtil.getAppManager().requestData(
											context,
											context,
											"OrderApi.DeleteMallOrder",
											beanDeleteMallOrderRequest,
											new Response.Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													BaseBean<String> bean = JSON
															.parseObject(
																	response,
																	new TypeReference<BaseBean<String>>() {
																	});
													if (bean.status == 0) {
														reflesh.reData(0, 0);
													}
												}
											}, null);
									dialog.dismiss();

								}

							});

					builder.create().show();

				}
					break;
				case 70:
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("温馨提示：");
					builder.setMessage("确定删除订单吗？");
					builder.setInverseBackgroundForced(true);

					builder.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

								}

							});
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BeanDeleteMallOrderRequest bean = new BeanDeleteMallOrderRequest();
									bean.MallOrderNo = list
											.get(position).OrderNo;
									HttpUtil.getAppManager().requestData(
											context,
											context,
											"OrderApi.DeleteMallOrder",
											bean,
											new Response.Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													// The response bean here hides the request variable
													// also named bean in the enclosing scope.
													BaseBean<String> bean = JSON
															.parseObject(
																	response,
																	new TypeReference<BaseBean<String>>() {
																	});
													if (bean.status == 0) {
														reflesh.reData(0, 0);
													}
												}
											}, null);
									dialog.dismiss();

								}

							});

					builder.create().show();

				}
				}

			}
		});
		// A fresh goods adapter is built on each bind and given this order's details, so the
		// nested list always shows the current row's goods, even when the row view is reused.
		adapter = new OrderMallAdapterItem();
		adapter.setData(list.get(position).MallOrderDetail, context);
		holder.lv_list.setAdapter(adapter);
		return conertView;
	}

	@Override
	public void setData(List<BeanGetMallOrderListRespon> list, Context context) {
		// Keeps the caller's list itself rather than a copy, then redraws; later changes to that
		// list need another notifyDataSetChanged.
		this.list = list;
		this.context = context;
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView tv_status;
		TextView tv_orderNo;
		ListView lv_list;
		TextView tv_center;
		TextView tv_left;
		TextView tv_right;
	}
}
