/*
 * Lists special orders for one status tab. initData reads the "status" argument, maps 0, 1 and 2
 * to the order-status strings "5", "25" and "15", and picks a matching empty-list message.
 * getSpecialPgOrderList posts SpecialCarApi.GetSpecialPgOrderList for the cached member. Its
 * parsed result goes through the handler, which fills a new MySpecialOrderAdapter or shows the
 * empty view. The progress dialog opened before the request is closed in both the success and
 * error listeners.
 */
package com.fenvatro.microcar.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.MySpecialOrderAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseFragment;
import com.fenvatro.microcar.request.bean.BeanGetSpecialSrOrderListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialPgOrderListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 特约订单
 */
public class MySpecialOrderFragment extends BaseFragment {
	private View view;
	private PullToRefreshListView mPullRefreshListView;
	private MySpecialOrderAdapter adapter;
	private String status, type;
	private int pagesize = 10;
	private View emptyView;
	private ImageView emptyViewImage;
	private TextView emtyViewValue;
	private int pageindex = 1;

	private boolean isRefresh = true;
	/**
	 * Rows shown in the list; each handler message replaces the whole list rather than appending
	 * to it.
	 */
	private List<BeanGetSpecialPgOrderListRespon> list = new ArrayList<BeanGetSpecialPgOrderListRespon>();
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing the fragment. Each
	 * message carries a freshly parsed list: a non-empty list gets a new adapter, and an empty one
	 * switches the list to the empty view.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			list = (List<BeanGetSpecialPgOrderListRespon>) msg.obj;
			if (list.size() != 0) {
				adapter = new MySpecialOrderAdapter(getActivity());
				adapter.setData(list);
				mPullRefreshListView.setAdapter(adapter);
			} else {
				mPullRefreshListView.setEmptyView(emptyView);
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_mall,
				null);
		// The empty view is inflated separately; initData sets its image and its tab-specific
		// text.
		emptyView = LayoutInflater.from(context).inflate(R.layout.no_for_data,
				null);
		emptyViewImage = (ImageView) emptyView.findViewById(R.id.image);
		emtyViewValue = (TextView) emptyView.findViewById(R.id.tv_value);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		return view;
	}

	@Override
	public void initData() {
		emptyViewImage.setBackgroundResource(R.drawable.dingdan12);
		// "status" must be a numeric string, or Integer.valueOf throws. Values other than 0, 1 and
		// 2 send no request and leave the empty text unset.
		status = getArguments().getString("status");
		switch (Integer.valueOf(status)) {
			case 0:
				// Tab 0 sends order status "5" and shows the "no in-progress orders" message if
				// the result is empty.
				getSpecialPgOrderList("5");
				emtyViewValue.setText("您还没有进行中的订单");
				break;
			case 1:
				getSpecialPgOrderList("25");
				emtyViewValue.setText("您还没有已完成的订单");
				break;
			case 2:
				getSpecialPgOrderList("15");
				emtyViewValue.setText("您还没有已取消的订单");
				break;
			default:
				break;
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void initEvent() {
		
	}

	// 获取特约订单列表
	private void getSpecialPgOrderList(String status) {
		// Guests get a toast and no request, so the list keeps whatever it showed before.
		if (App.isLogin(getActivity())) {
			App.showProgressDialog(context);
			BeanGetSpecialSrOrderListRequest bean = new BeanGetSpecialSrOrderListRequest();
			// MemberID comes from the cached user; CarUses is always sent as 0.
			bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject(
					"user")).ID;
			bean.OrderStatus = status;
			bean.CarUses = 0;
			HttpUtil.getAppManager().requestData(context, context,
					"SpecialCarApi.GetSpecialPgOrderList", bean,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(
										response, BeanMsg.class);
								if (msg.status == 0) {
									List<BeanGetSpecialPgOrderListRespon> listRespon = FastJsonUtils
											.getBeanList(msg.data,
													BeanGetSpecialPgOrderListRespon.class);
									// The list is handed to the handler, which applies it to the
									// list view.
									Message message = Message.obtain();
									message.obj = listRespon;
									handler.sendMessage(message);
								} else if (msg.status == 10004) {
									RestartLogin();
								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Runs after success, an error status or a parse exception alike,
								// so the dialog never stays open after a response.
								App.dissmissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure, the dialog is closed and the time-out message
							// is shown.
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(
									R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(getActivity()).showToast("请用户登录！");
		}
	}

}
