/*
 * Shows one page of car-rental orders in a pull-to-refresh list. The "status" argument ("0", "1"
 * or "2") decides which order-status codes are requested and which empty-list message is set.
 * getData posts the member ID, the status codes and the page to "OrderApi.GetCarOrderList" through
 * HttpUtil; on success it replaces or extends the list and notifies the adapter. Pulling down
 * resets pageindex to 1 and pulling up advances it. Both gestures start GetDataTask, whose
 * onPreExecute issues the request and whose onPostExecute ends the refresh animation.
 */
package com.fenvatro.microcar.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.OrderCarRentalAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseFragment;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.request.bean.BeanGetCarOrderListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetCarOrderListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderCarRentalFragment extends BaseFragment {

	private View view;
	private PullToRefreshListView mPullRefreshListView;
	private OrderCarRentalAdapter adapter;
	private int pagesize=10;//每页条数
	private int pageindex=1;//页码
	private String type;
	private boolean isRefresh=true;
	private View emptyView;
	private ImageView emptyViewImage ;
	private TextView emtyViewValue;
	private String status;
	private List<BeanGetCarOrderListRespon> list=new ArrayList<BeanGetCarOrderListRespon>();
	
	@Override
	public View initView(LayoutInflater inflater) {
		view=LayoutInflater.from(context).inflate(R.layout.fragment_mall, null);
		emptyView=LayoutInflater.from(context).inflate(R.layout.no_for_data, null);
		emptyViewImage=(ImageView) emptyView.findViewById(R.id.image);
		emtyViewValue=(TextView) emptyView.findViewById(R.id.tv_value);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		return view;
	}

	@Override
	public void initData() {
		emptyViewImage.setBackgroundResource(R.drawable.dingdan12);
		status=getArguments().getString("status");
		adapter=new OrderCarRentalAdapter(getActivity());
		// The adapter is given this list here; later responses add their rows to the same list
		// object and then call notifyDataSetChanged.
		adapter.setData(list);
		mPullRefreshListView.setAdapter(adapter);
		// Integer.valueOf throws NumberFormatException for a non-numeric argument. Any number
		// other than 0, 1 or 2 matches no case, so no request is sent and the empty text stays
		// unset. "0" requests "15,20,25,30,60" (in-progress text), "1" requests "100" (completed
		// text) and "2" requests "40,45" (cancelled text).
		switch (Integer.valueOf(status)) {
		case 0:
			getData("15,20,25,30,60");
			emtyViewValue.setText("您还没有进行中的订单");
			break;
		case 1:
			getData(String.valueOf(100));
			emtyViewValue.setText("您还没有已完成的订单");
			break;
		case 2:
			getData("40,45");
			emtyViewValue.setText("您还没有已取消的订单");
			break;
		}
		
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		emptyViewImage.setBackgroundResource(R.drawable.dingdan12);
		status=getArguments().getString("status");
		// Uses the same status-to-request mapping as initData().
		switch (Integer.valueOf(status)) {
		case 0:
			getData("15,20,25,30,60");
			emtyViewValue.setText("您还没有进行中的订单");
			break;
		case 1:
			getData(String.valueOf(100));
			emtyViewValue.setText("您还没有已完成的订单");
			break;
		case 2:
			getData("40,45");
			emtyViewValue.setText("您还没有已取消的订单");
			break;
		}
	}

	/**
	 * 获取列表数据
	 * @param status
	 */
	private void getData(String status) {
		// With no logged-in user, no request is sent and only a toast appears. Otherwise the
		// cached "user" object is cast to BeanLoginRespon for its ID.
		if (App.isLogin(getActivity())) {
			BeanGetCarOrderListRequest bean=new BeanGetCarOrderListRequest();
			bean.MemberID=((BeanLoginRespon)ACache.get(context).getAsObject("user")).ID;
			bean.OrderStatus=status;
			bean.PageSize=pagesize;
			bean.PageIndex=pageindex;
			HttpUtil.getAppManager().requestData(context, context, "OrderApi.GetCarOrderList", bean, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						BeanMsg msg=FastJsonUtils.getSingleBean(response, BeanMsg.class);
						if(msg.status==0){
							List<BeanGetCarOrderListRespon> listRespon=FastJsonUtils.getBeanList(msg.data, BeanGetCarOrderListRespon.class);
							// Page 1 means a fresh load, so the old rows are dropped. For example,
							// after two pull-ups pageindex is 3 and that page is appended after
							// the first two.
							if(pageindex==1){
								list.clear();
								list.addAll(listRespon);
							}else{
								list.addAll(listRespon);
							}
							adapter.notifyDataSetChanged();
						}else if(msg.status==10004){
							if (L_Constant.indexlogin) {
								L_Constant.indexlogin=false;
								RestartLogin();
							}
						}else{
							ToastUtil.getToast(context).showToast(msg.msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Runs even when parsing throws, so a malformed response still closes the
						// progress dialog.
						App.dissmissProgressDialog();
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network and timeout failures end here; the list keeps its current rows.
					App.dissmissProgressDialog();
					ToastUtil.getToast(context).showToast(R.string.time_out_error);
				}
			});
		}else{
			ToastUtil.getToast(getActivity()).showToast("请用户登录！");
		}
	}
	
	@Override
	public void initEvent() {
		//下拉刷新，上拉加载
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			  @Override  
		       public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {  
		          // Pull-down restarts at page 1, so the response replaces the list instead of
		          // being appended.
		          pageindex=1;
		          new GetDataTask().execute();  
		       }  

		       @Override  
		       public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  
		    	   	// Pull-up asks for the next page; the response is appended because pageindex
		    	   	// is now above 1.
		    	   	pageindex++;
		    		new GetDataTask().execute();
		       }
	});
	}
	
	/**
	 * doInBackground does nothing. The work happens in onPreExecute on the main thread, where
	 * getData starts the asynchronous Volley request.
	 */
	public class GetDataTask extends AsyncTask<Void, Void, Void> {   
		  
	     @Override  
	     protected Void doInBackground(Void... params) {  
			return null;
	     }

	     @Override
	     protected void onPreExecute() {
			switch (Integer.valueOf(status)) {
			case 0:
				getData("15,20,25,30,60");
				emtyViewValue.setText("您还没有进行中的订单");
				break;
			case 1:
				getData(String.valueOf(100));
				emtyViewValue.setText("您还没有已完成的订单");
				break;
			case 2:
				getData("40,45");
				emtyViewValue.setText("您还没有已取消的订单");
				break;
			} 
		
	     }  

	     @Override  
	     protected void onPostExecute(Void result) {   
	         super.onPostExecute(result);  
	        // Hides the refresh header once doInBackground has returned.
	        mPullRefreshListView.onRefreshComplete();  
	     }   
	} 
}
