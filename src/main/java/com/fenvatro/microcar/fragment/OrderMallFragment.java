/*
 * Lists mall orders in a pull-to-refresh list with an empty view, filtered by the "status"
 * argument. initData(Bundle) fills MemberID on the reused request bean from the cached user and
 * connects OrderMallAdapter with the Reflesh callback. If the network is connected, it shows a
 * progress dialog and calls getData. getData posts the bean to "OrderApi.GetMallOrderList" and
 * gives the parsed list to the adapter, clearing the old rows first when isRefresh is set. Pulling
 * down sets isRefresh and reruns the request through GetDataTask.
 */
package com.fenvatro.microcar.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.OrderMallAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseFragment;
import com.fenvatro.microcar.myinterface.Reflesh;
import com.fenvatro.microcar.request.bean.BeanGetMallOrderListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单里面mall模块
 * @ClassName: OrderMallFragment 
 */
public class OrderMallFragment extends BaseFragment {
	private View view;
	private PullToRefreshListView mPullToRefreshListView;
	private List<BeanGetMallOrderListRespon> list=new ArrayList<BeanGetMallOrderListRespon>();
	private OrderMallAdapter adapter;
	private int pagesize = 10;//每页条数
	private int pageindex = 1;//页码
	private String type;
	private boolean isRefresh=true;
	private View emptyView;
	private ImageView emptyViewImage ;
	private TextView emtyViewValue;
	/**
	 * One request bean is reused for every call; MemberID is set once in initData(Bundle) and
	 * Status on every getData.
	 */
	BeanGetMallOrderListRequest bean=new BeanGetMallOrderListRequest();
	private Reflesh reflesh;//刷新列表接口

	
	/**
	 * reflesh is handed to OrderMallAdapter; the no-argument constructor leaves it null.
	 */
	public OrderMallFragment(Reflesh reflesh) {
		this.reflesh=reflesh;
	}

	public OrderMallFragment() {
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		view=LayoutInflater.from(context).inflate(R.layout.fragment_mall, null);
		emptyView=LayoutInflater.from(context).inflate(R.layout.no_for_data, null);
		emptyViewImage=(ImageView) emptyView.findViewById(R.id.image);
		emtyViewValue=(TextView) emptyView.findViewById(R.id.tv_value);
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		return view;
	}

	/**
	 * 加载数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// The member ID comes from the cached login response stored under "user".
		bean.MemberID=((BeanLoginRespon)ACache.get(context).getAsObject("user")).ID;
		emtyViewValue.setText("您还没有订单");
		adapter=new OrderMallAdapter(getActivity(), reflesh);
		mPullToRefreshListView.setEmptyView(emptyView);
		mPullToRefreshListView.setAdapter(adapter);
		type=getArguments().getString("status");
		// When offline, only a toast appears and the list stays empty, so emptyView is shown.
		if (NetworkUtils.IsConnect(context)) {
			App.showProgressDialog(context);
			getData();
		} else {
			ToastUtil.showToast(R.string.no_Wifi, Toast.LENGTH_LONG);
		}
	}

	/**
	 * 获取数据
	 */
	public void getData(){
		// type is copied from the "status" argument in initData(Bundle) and set on the bean before
		// each request.
		bean.Status=type;
		HttpUtil.getAppManager().requestData(context, context, "OrderApi.GetMallOrderList", bean, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The dialog is closed before parsing, so it also closes when the body cannot be
				// parsed.
				App.dissmissProgressDialog();
				BeanMsg t=JSON.parseObject(response, BeanMsg.class);
				if(t.status==0){
					List<BeanGetMallOrderListRespon> msg=JSON.parseArray(t.data, BeanGetMallOrderListRespon.class);
						// Pull-down sets isRefresh, so the results replace the list; pull-up
						// clears it, so the results are appended. For example, 10 rows plus a
						// pull-up returning 10 more gives 20.
						if (isRefresh) {//刷新时清空原数据
							list.clear();
							list.addAll(msg);
						} else {
							list.addAll(msg);
						}
						adapter.setData(list,context);
					}else{
						ToastUtil.showToast(t.msg, Toast.LENGTH_LONG);
					}
				}
			} , null);
	}
	
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void initEvent() {
		//下拉刷新，上拉加载
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
				// Stamps the refresh header with the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(context,System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// 当拉动的topView收回后,添加的Task担当任务是刷新数据
				isRefresh = true;
				pageindex = 1;
				new GetDataTask().execute();
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {// 上拉加载更多
				isRefresh = false;
				pageindex++;
				new GetDataTask().execute();
			}
		});
		
		
	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// This thread sleeps on its own; doInBackground does not wait for it and calls getData
			// at once.
			new Thread(){
				@Override
				public void run() {
					super.run();
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
			getData();
			
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullToRefreshListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			
			super.onPostExecute(result);
		}    
	}

	

}
